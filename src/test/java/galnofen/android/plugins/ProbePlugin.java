package galnofen.android.plugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.interfaces.Plugin;

/**
 * A plugin that the tests load by the name "probe"; it records the envars events it hears.
 */
public class ProbePlugin extends BasePlugin implements Plugin, EnvarsLifecycleCallback {

	/**
	 * GalnofenTest compares its toString, so the order and text of each entry matter.
	 */
	public final List<String> events = new CopyOnWriteArrayList<String>();

	@Override
	public void init() {
		events.add("init");
	}

	@Override
	public void onEnvarsLoaded() {
		events.add("loaded " + getEnvars());
	}

	@Override
	public void onEnvarsUpdate() {
		events.add("update " + getEnvars());
	}

}
