package galnofen.android.extensions;

import galnofen.android.Galnofen;
import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Module that reports the game's events to the backend ("appEvent").
 */
public class AppEventModule implements Module {

	private static Logger log = new Logger(AppEventModule.class);
	private Galnofen galnofen;

	@Override
	public void boot(Galnofen galnofen) {
		this.galnofen = galnofen;
	}

	/**
	 * A wrong class under this key becomes ModuleNotFoundException. Before init, getInstance is
	 * null and this throws NullPointerException.
	 */
	public static AppEventModule getModule() throws ModuleNotFoundException {
		try {
			return (AppEventModule) Galnofen.getInstance().getModule(AppEventModule.class);
		} catch (ClassCastException e) {
			throw new ModuleNotFoundException(e);
		}
	}

	/**
	 * Sends on a thread of its own, since callers are on the UI thread; failures are logged.
	 */
	public void report(String event, String value, JSONObject data) {
		// data is nested inside the request as a JSON object.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("event", event);
		params.put("value", value);
		params.put("data", data);
		// Each report gets a thread of its own, so reports may reach the backend in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					galnofen.getGalnofenServices().getApiManager().execute("appEvent", new JSONObject(params));
				} catch (ApiException e) {
					log.e(e);
				}
			}
		}).start();
	}

}
