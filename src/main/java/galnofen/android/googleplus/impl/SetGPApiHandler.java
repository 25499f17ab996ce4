/*
 * Handles answers to the setGp api by logging them at debug level under the GooglePlus tag;
 * ApiManager calls it only on success.
 */
package galnofen.android.googleplus.impl;

import galnofen.android.core.api.ApiHandler;
import galnofen.android.util.Logger;

import org.json.JSONObject;

public class SetGPApiHandler implements ApiHandler {

	private static Logger log = new Logger(SetGPApiHandler.class, "GooglePlus");

	@Override
	public String getApi() {
		return "setGp";
	}

	@Override
	public void handle(JSONObject answer) {
		log.d("setGp answered " + answer);
	}

}
