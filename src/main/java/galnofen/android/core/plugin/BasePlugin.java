/*
 * Gives plugins shortcuts to the running instance's services, context, callback center and envars,
 * plus empty versions of the ActivityLifecycleCallback methods. BasePlugin does not implement that
 * interface itself, so a subclass gets lifecycle events only if it also declares it.
 */
package galnofen.android.core.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import galnofen.android.Galnofen;
import galnofen.android.core.GalnofenContext;
import galnofen.android.core.GalnofenServices;
import galnofen.android.core.callback.CallbackCenter;

import org.json.JSONObject;

/**
 * Base of the plugins: the running instance's services, and no-op lifecycle events.
 */
public abstract class BasePlugin {

	public GalnofenServices getGalnofenServices() {
		// Looked up through getInstance on each call, so it follows the latest init and throws
		// NullPointerException before any init.
		return Galnofen.getInstance().getGalnofenServices();
	}

	public GalnofenContext getGalnofenContext() {
		return Galnofen.getInstance().getGalnofenContext();
	}

	public CallbackCenter getCallbackCenter() {
		return getGalnofenServices().getCallbackCenter();
	}

	public JSONObject getEnvars() {
		return getGalnofenContext().getEnvars();
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
	}

}
