/*
 * Thrown when no module was booted for the requested class, or a module helper gets the wrong
 * type.
 */
package galnofen.android.core.exception;

import galnofen.android.GalnofenException;

public class ModuleNotFoundException extends GalnofenException {

	public ModuleNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public ModuleNotFoundException(Throwable throwable) {
		super(throwable);
	}

}
