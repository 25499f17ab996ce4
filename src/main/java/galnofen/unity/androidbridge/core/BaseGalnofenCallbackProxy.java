package galnofen.unity.androidbridge.core;

/**
 * Base of the callbacks that Unity adds: where on Unity's side their messages go.
 */
public class BaseGalnofenCallbackProxy {

	private final String objectGroupId;
	private final String handlerClass;

	/**
	 * Kept as given. They name the object group and handler that each message for Unity's side is
	 * for.
	 */
	public BaseGalnofenCallbackProxy(String objectGroupId, String handlerClass) {
		this.objectGroupId = objectGroupId;
		this.handlerClass = handlerClass;
	}

	public String getObjectGroupId() {
		return objectGroupId;
	}

	public String getHandlerClass() {
		return handlerClass;
	}

}
