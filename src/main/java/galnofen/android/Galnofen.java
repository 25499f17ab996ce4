/*
 * Creates and holds the SDK's running instance. init builds the context and services, boots the
 * built-in modules, preloads plugins and then calls the backend's authorize on the calling thread
 * before returning. BasePlugin and the modules' getModule helpers reach the instance through
 * getInstance, so init must run before any of them. authorize is public so it can be called again:
 * a later success replaces the envars and plugins hear onEnvarsUpdate instead of onEnvarsLoaded.
 */
package galnofen.android;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import galnofen.android.core.GalnofenContext;
import galnofen.android.core.GalnofenServices;
import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.core.plugin.PluginManager;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.extensions.AppEventModule;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.extensions.TinyIdModule;
import galnofen.android.util.Logger;

import org.json.JSONObject;

/**
 * The SDK's start: the host calls init once with the backend's url.
 */
public class Galnofen {

	private static Logger log = new Logger(Galnofen.class);
	/**
	 * Replaced on each init call; getInstance returns null until the first one.
	 */
	private static Galnofen instance;

	private final GalnofenContext galnofenContext;
	private final PluginManager pluginManager = new PluginManager();
	private final GalnofenServices galnofenServices;
	/**
	 * Keyed by each module's concrete class, so getModule only matches when asked with that exact
	 * class.
	 */
	private final Map<Class<?>, Module> modules = new HashMap<Class<?>, Module>();
	/**
	 * Set only once preload has finished, so isReady is false while modules boot and true by the
	 * time authorize starts.
	 */
	private boolean ready = false;

	private Galnofen(Context context, String apiUrl) {
		galnofenContext = new GalnofenContext(context);
		galnofenServices = new GalnofenServices(apiUrl, pluginManager);
	}

	/**
	 * Builds a new instance, boots its modules, loads the preload plugins and authorizes.
	 */
	public static Galnofen init(Context context, String apiUrl) {
		// Assigned before booting so getInstance already returns this object inside each boot.
		instance = new Galnofen(context, apiUrl);
		// A module is stored only after its boot returns, so getModule for its own class from
		// inside boot throws ModuleNotFoundException.
		for (Module module : new Module[] { new TinyIdModule(), new GooglePlusModule(), new AppEventModule() }) {
			module.boot(instance);
			instance.modules.put(module.getClass(), module);
		}
		instance.pluginManager.preload();
		instance.ready = true;
		// A failed call is only logged, so init still returns an instance; on a first init it
		// stays unauthorized with null envars.
		instance.authorize();
		return instance;
	}

	/**
	 * Asks the backend for the envars; plugins hear onEnvarsLoaded the first time, then onEnvarsUpdate.
	 */
	public void authorize() {
		try {
			JSONObject answer = galnofenServices.getApiManager().execute("authorize",
					new JSONObject(Collections.singletonMap("package", galnofenContext.getContext().getPackageName())));
			// Read before the flag becomes true: false on the first successful call picks
			// onEnvarsLoaded, true afterwards picks onEnvarsUpdate.
			boolean update = galnofenContext.isApplicationAuthorized();
			// optJSONObject yields null when the answer has no envars object, and that null
			// replaces any earlier envars.
			galnofenContext.setEnvars(answer.optJSONObject("envars"));
			galnofenContext.setApplicationAuthorized(true);
			// Only plugins the PluginManager has already loaded hear this event.
			for (EnvarsLifecycleCallback plugin : pluginManager.getPlugins(EnvarsLifecycleCallback.class)) {
				if (update) {
					plugin.onEnvarsUpdate();
				} else {
					plugin.onEnvarsLoaded();
				}
			}
		} catch (ApiException e) {
			log.e(e);
		}
	}

	public static Galnofen getInstance() {
		return instance;
	}

	public static boolean isReady() {
		return instance != null && instance.ready;
	}

	public GalnofenContext getGalnofenContext() {
		return galnofenContext;
	}

	public GalnofenServices getGalnofenServices() {
		return galnofenServices;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Module getModule(Class<?> type) throws ModuleNotFoundException {
		Module module = modules.get(type);
		if (module == null) {
			throw new ModuleNotFoundException("Module not booted: " + type.getName());
		}
		return module;
	}

}
