/*
 * Static entry points to the Google+ module that check state before delegating. Each method runs
 * only when Galnofen is ready and the application is authorized; otherwise it logs an error, and
 * isLoggedIn just returns false. Any exception, including a missing module, is logged at debug
 * level and not rethrown, so callers get false, null or no effect instead of an exception.
 */
package galnofen.android.googleplus;

import com.google.android.gms.plus.PlusClient;

import galnofen.android.Galnofen;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.util.Logger;

public class GooglePlus {

	private static Logger				log					= new Logger(GooglePlus.class);

	public static boolean isLoggedIn() {
		try {
			boolean loggedIn = false;
			// Because && short-circuits, getInstance is not called unless Galnofen is ready.
			if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
				loggedIn = GooglePlusModule.getModule().isLoggedIn();
			}
			return loggedIn;
		} catch (Exception e) {
			log.d(e);
		}
		return false;
	}

	public static void login() {
		try {
			if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
				GooglePlusModule.getModule().login();
			} else {
				log.e("Application is not Authorized or Galnofen is not ready.");
			}
		} catch (Exception e) {
			log.d(e);
		}
	}
	
	/**
	 * Returns null when Galnofen is not ready, the application is unauthorized or the lookup
	 * throws, so callers must check the result for null.
	 */
	public static PlusClient getPlusClient() {
		try {
			if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
				return GooglePlusModule.getModule().getPlusClient();
			} else {
				log.e("Application is not Authorized or Galnofen is not ready.");
			}
		} catch (Exception e) {
			log.d(e);
		}
		return null;
	}
	
	public static void logout(boolean revoke) {
		try {
			if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
				GooglePlusModule.getModule().logout(revoke);
			} else {
				log.e("Application is not Authorized or Galnofen is not ready.");
			}
		} catch (Exception e) {
			log.d(e);
		}
	}

	/**
	 * Defaults to not revoking access.
	 */
	public static void logout() {
		logout(false);
	}
	
	public static void loadPlusOneButton(String url) {
		try {
			if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
				GooglePlusModule.getModule().loadPlusOneButton(url);
			} else {
				log.e("Application is not Authorized or Galnofen is not ready.");
			}
		} catch (Exception e) {
			log.d(e);
		}
	}

}
