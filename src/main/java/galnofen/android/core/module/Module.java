/*
 * Galnofen.init calls boot once on each built-in module, passing the new instance.
 */
package galnofen.android.core.module;

import galnofen.android.Galnofen;

public interface Module {

	public void boot(Galnofen galnofen);

}
