/*
 * Builds plugins by short name through reflection and keeps one instance per name, calling its
 * init before storing it. preload walks a fixed name list and builds up front only those whose
 * class carries the Plugin annotation with preload true. The others are built on their first
 * getPlugin. getPlugins only sees what has been built, so lifecycle and envars events reach a
 * plugin only after it is loaded.
 */
package galnofen.android.core.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import galnofen.android.core.plugin.interfaces.Plugin;

/**
 * Loads galnofen.android.plugins.&lt;Name&gt;Plugin by its name once, calls init() and keeps it.
 */
public class PluginManager {

	private static final String[] PLUGIN_NAMES = { "googleplus", "tinyid" };
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();

	/**
	 * Synchronized so that two threads asking for the same name cannot each build and init a copy.
	 */
	public synchronized Plugin getPlugin(String name) throws PluginException {
		Plugin plugin = plugins.get(name);
		if (plugin == null) {
			try {
				plugin = (Plugin) pluginClass(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new PluginException("Plugin not found: " + name, e);
			}
			// If init throws, nothing is stored and the next call builds a new instance and tries
			// again.
			plugin.init();
			plugins.put(name, plugin);
		}
		return plugin;
	}

	/**
	 * Loads the plugins whose @Plugin annotation says preload = true.
	 */
	public void preload() {
		for (String name : PLUGIN_NAMES) {
			try {
				galnofen.android.core.plugin.anotations.Plugin annotation = pluginClass(name)
						.getAnnotation(galnofen.android.core.plugin.anotations.Plugin.class);
				// A class without the annotation is skipped; TinyidPlugin's annotation leaves
				// preload at its false default.
				if (annotation != null && annotation.preload()) {
					getPlugin(name);
				}
			} catch (ClassNotFoundException | PluginException e) {
				// A missing class stops preload and with it Galnofen.init.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The loaded plugins that implement the given type.
	 */
	public <T> List<T> getPlugins(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Plugin plugin : plugins.values()) {
			if (type.isInstance(plugin)) {
				found.add(type.cast(plugin));
			}
		}
		return found;
	}

	private static Class<?> pluginClass(String name) throws ClassNotFoundException {
		// Only the first letter is upper-cased: googleplus becomes
		// galnofen.android.plugins.GoogleplusPlugin; an empty name throws
		// StringIndexOutOfBoundsException.
		return Class.forName("galnofen.android.plugins." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Plugin");
	}

}
