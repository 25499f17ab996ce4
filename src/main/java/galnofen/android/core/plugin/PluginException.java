/*
 * Wraps the reflective failure when PluginManager cannot build a plugin from its name.
 */
package galnofen.android.core.plugin;

import galnofen.android.GalnofenException;

public class PluginException extends GalnofenException {

	public PluginException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
