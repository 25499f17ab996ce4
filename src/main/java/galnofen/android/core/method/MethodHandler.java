package galnofen.android.core.method;

import org.json.JSONObject;

/**
 * Runs one method that the host calls by name.
 */
public interface MethodHandler {

	public String getMethod();

	/**
	 * params arrive as given to MethodHandlerRegistry.call, so they can be null.
	 */
	public void handle(JSONObject params);

}
