/*
 * Galnofen.authorize calls onEnvarsLoaded on the first success and onEnvarsUpdate on later ones.
 */
package galnofen.android.core.plugin.callbacks;

public interface EnvarsLifecycleCallback {

	public void onEnvarsLoaded();

	public void onEnvarsUpdate();

}
