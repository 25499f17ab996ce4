/*
 * Sends the tiny id create and find calls to the backend and returns nothing itself. Results come
 * back through whichever ApiHandlers are registered for createTinyId and findTinyId.
 */
package galnofen.android.plugins;

import java.util.Collections;

import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;

import org.json.JSONObject;

/**
 * Tiny ids from the backend; the answers reach TinyIdModule's api handlers.
 */
@Plugin(version = "1.0")
public class TinyidPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin {

	/**
	 * Nothing to set up, so PluginManager's init call has no effect.
	 */
	@Override
	public void init() {
	}

	public void create() throws ApiException {
		// Blocks the calling thread until the backend answers; a failure is thrown to the caller
		// as ApiException.
		getGalnofenServices().getApiManager().execute("createTinyId", new JSONObject());
	}

	public void find(String id) throws ApiException {
		getGalnofenServices().getApiManager().execute("findTinyId", new JSONObject(Collections.singletonMap("id", id)));
	}

}
