/*
 * Holds the host's Context and the outcome of the backend's authorize call: the authorized flag
 * and the envars object. Galnofen.authorize writes both, and plugins read them through BasePlugin.
 */
package galnofen.android.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host's context and what the backend's authorize answer set.
 */
public class GalnofenContext {

	private final Context context;
	/**
	 * Volatile so that a write from the thread running authorize is visible to readers on other
	 * threads.
	 */
	private volatile boolean applicationAuthorized = false;
	/**
	 * Null until authorize succeeds, and null again if an answer lacks an envars object.
	 */
	private volatile JSONObject envars;

	public GalnofenContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public boolean isApplicationAuthorized() {
		return applicationAuthorized;
	}

	public void setApplicationAuthorized(boolean applicationAuthorized) {
		this.applicationAuthorized = applicationAuthorized;
	}

	public JSONObject getEnvars() {
		return envars;
	}

	public void setEnvars(JSONObject envars) {
		this.envars = envars;
	}

}
