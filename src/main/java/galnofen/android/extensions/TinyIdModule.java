/*
 * Bridges tiny-id requests from the API layer to the "tinyid" plugin and reports failures through
 * a callback. boot keeps the Galnofen instance and registers create and find API handlers that
 * hold this module. create and find ask the plugin to do the work; if they catch a PluginException
 * or an ApiException, they pass a null result and a TinyIdException to the callback. getPlugin and
 * getCallback use the stored instance, so boot must run before them.
 */
package galnofen.android.extensions;

import galnofen.android.Galnofen;
import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.callback.Channel;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.core.plugin.PluginException;
import galnofen.android.plugins.TinyidPlugin;
import galnofen.android.tinyid.TinyIdCallback;
import galnofen.android.tinyid.TinyIdException;
import galnofen.android.tinyid.impl.TinyIdCreateApiHandler;
import galnofen.android.tinyid.impl.TinyIdFindApiHandler;

public class TinyIdModule implements Module {

	private Galnofen galnofen;
	@Override
	
	public void boot(Galnofen galnofen) {
		this.galnofen = galnofen;
		this.galnofen.getGalnofenServices().getApiHandlerRegistry().registerApiHandler(new TinyIdCreateApiHandler(this));
		this.galnofen.getGalnofenServices().getApiHandlerRegistry().registerApiHandler(new TinyIdFindApiHandler(this));

	}
	
	/**
	 * Finds the registered instance; a module of the wrong type raises ModuleNotFoundException
	 * instead of ClassCastException.
	 */
	public static TinyIdModule getModule() throws ModuleNotFoundException {
		try {
			return (TinyIdModule) Galnofen.getInstance().getModule(TinyIdModule.class);
		} catch (ClassCastException e) {
			throw new ModuleNotFoundException(e);
		}
	}
	
	public TinyidPlugin getPlugin() throws PluginException {
		// The cast expects the plugin registered as "tinyid" to be a TinyidPlugin.
		return (TinyidPlugin) galnofen.getPluginManager().getPlugin("tinyid");
	}
	
	public TinyIdCallback getCallback() {
		Channel defaultChannel = galnofen.getGalnofenServices().getCallbackCenter().getChannelManager().getDefaultChannel();
		Channel systemChannel = galnofen.getGalnofenServices().getCallbackCenter().getChannelManager().getSystemChannel();
		// The callback is looked up using both the system and the default channel.
		return (TinyIdCallback) galnofen.getGalnofenServices().getCallbackCenter().getCallback(TinyIdCallback.class, systemChannel, defaultChannel);
	}
	
	public void create() {
		try {
			this.getPlugin().create();
		} catch (PluginException e) {
			// The original exception is not attached, so the caller only gets this message and a
			// null result.
			getCallback().onTinyIdCreate(null, new TinyIdException("Internal Error"));
		} catch (ApiException e) {
			getCallback().onTinyIdCreate(null, new TinyIdException("Internal Api Error"));
		}
	}
	
	public void find(String id) {
		try {
			this.getPlugin().find(id);
		} catch (PluginException e) {
			getCallback().onTinyIdFind(null, new TinyIdException("Internal Error"));
		} catch (ApiException e) {
			getCallback().onTinyIdFind(null, new TinyIdException("Internal Api Error"));
		}
	}
}
