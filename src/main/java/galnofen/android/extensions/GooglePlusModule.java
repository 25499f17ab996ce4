/*
 * Forwards each Google+ operation to the plugin stored under googleplus, looked up anew on every
 * call through the instance passed to boot. The first call builds and inits the plugin if preload
 * did not. Any call fails with PluginException when the plugin cannot be built.
 */
package galnofen.android.extensions;

import com.google.android.gms.plus.PlusClient;

import galnofen.android.Galnofen;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.core.plugin.PluginException;
import galnofen.android.plugins.GoogleplusPlugin;

/**
 * Module that hands each Google+ call to the "googleplus" plugin.
 */
public class GooglePlusModule implements Module {

	private Galnofen galnofen;

	@Override
	public void boot(Galnofen galnofen) {
		this.galnofen = galnofen;
	}

	public static GooglePlusModule getModule() throws ModuleNotFoundException {
		try {
			// Modules are keyed by exact class, so this returns the instance that Galnofen.init
			// booted.
			return (GooglePlusModule) Galnofen.getInstance().getModule(GooglePlusModule.class);
		} catch (ClassCastException e) {
			throw new ModuleNotFoundException(e);
		}
	}

	public GoogleplusPlugin getPlugin() throws PluginException {
		// PluginManager returns the stored instance after the first load, so the repeated lookup
		// costs only a map read.
		return (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
	}

	public boolean isLoggedIn() throws PluginException {
		return getPlugin().isLoggedIn();
	}

	public void login() throws PluginException {
		getPlugin().login();
	}

	public PlusClient getPlusClient() throws PluginException {
		return getPlugin().getPlusClient();
	}

	public void logout(boolean revoke) throws PluginException {
		getPlugin().logout(revoke);
	}

	public void loadPlusOneButton(String url) throws PluginException {
		getPlugin().loadPlusOneButton(url);
	}

}
