/*
 * Binds the host's loadPlusOneButton method name to the plugin given at construction.
 */
package galnofen.android.googleplus.impl;

import galnofen.android.core.method.MethodHandler;
import galnofen.android.plugins.GoogleplusPlugin;

import org.json.JSONObject;

/**
 * The host's "loadPlusOneButton" with {"url": url}.
 */
public class GooglePlusOneButtonMethodHandler implements MethodHandler {

	private final GoogleplusPlugin plugin;

	public GooglePlusOneButtonMethodHandler(GoogleplusPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public String getMethod() {
		return "loadPlusOneButton";
	}

	@Override
	public void handle(JSONObject params) {
		// With no url key, optString's fallback passes null to the plugin instead of failing.
		plugin.loadPlusOneButton(params.optString("url", null));
	}

}
