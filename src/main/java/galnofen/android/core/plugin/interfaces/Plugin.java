/*
 * PluginManager calls init on each new instance right after construction, before storing it.
 */
package galnofen.android.core.plugin.interfaces;

public interface Plugin {

	public void init();

}
