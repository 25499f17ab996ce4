package galnofen.android.core.plugin.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Plugins with preload = true are loaded by Galnofen.init.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {

	/**
	 * preload reads this by reflection, which the RUNTIME retention allows.
	 */
	boolean preload() default false;

	String version();

}
