package galnofen.android.core.api;

import org.json.JSONObject;

/**
 * Takes the backend's answer to one api.
 */
public interface ApiHandler {

	public String getApi();

	/**
	 * Called only for a successful answer, on the thread that called execute.
	 */
	public void handle(JSONObject answer);

}
