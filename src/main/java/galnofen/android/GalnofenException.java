/*
 * Common checked parent of the SDK's exceptions, so one catch clause covers ApiException,
 * PluginException and the rest.
 */
package galnofen.android;

/**
 * Base of the SDK's checked exceptions.
 */
public class GalnofenException extends Exception {

	public GalnofenException(String detailMessage) {
		super(detailMessage);
	}

	public GalnofenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GalnofenException(Throwable throwable) {
		super(throwable);
	}

}
