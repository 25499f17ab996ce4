/*
 * Exercises Google+ sign-in from a GameActivity, with the Play services classes under stubs
 * answering. PlusClient there connects only after a sign-in resolution has run and while a
 * com.google account exists. Each test then reads the last session callback that the recorder on
 * the default channel got.
 */
package galnofen.android.googleplus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;

import backend.BackendServer;
import com.google.android.gms.common.ConnectionResult;
import example.HostExample.GameActivity;
import galnofen.android.Galnofen;
import galnofen.android.SdkTestBase;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.plugins.GoogleplusPlugin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GooglePlusTest extends SdkTestBase {

	private ActivityController<GameActivity> controller;
	private ShadowActivity activity;

	@Before
	public void startGame() {
		// Without this account PlusClient never connects, and without the installed package
		// GooglePlayServicesUtil reports Play services missing.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = shadowOf(controller.get());
		listen(GooglePlusSessionCallback.class, defaultChannel());
	}

	/** Logs in, answering the sign-in screen with the result given. */
	private void login(int result) {
		GooglePlus.login();
		// Login must have started the sign-in resolution for a result; ConnectionResult also
		// stores the signed-in flag at that point, so a later connect succeeds.
		ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
		assertEquals(GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE, signIn.requestCode);
		activity.receiveResult(signIn.intent, result, null);
	}

	private Object lastCall() {
		return calls.get(calls.size() - 1)[0];
	}

	@Test
	public void loginSendsTheProfileAndFollowsTheActivity() throws Exception {
		login(Activity.RESULT_OK);
		assertEquals("onGooglePlusLogin", lastCall());
		assertTrue(GooglePlus.isLoggedIn());
		// setGp may be sent on another thread, so await polls for it; its body carries the device
		// account's name.
		assertTrue(await("setGp").contains("\"accountname\":\"player@example.com\""));

		// Stopping the activity disconnects the client, and starting it again reconnects from the
		// signed-in flag kept in SharedPreferences.
		controller.stop();
		assertFalse(GooglePlus.isLoggedIn());
		controller.start();
		assertTrue(GooglePlus.isLoggedIn());
	}

	@Test
	public void logoutSignsOut() {
		login(Activity.RESULT_OK);
		GooglePlus.logout();
		assertEquals("onGooglePlusLogout", lastCall());
		assertFalse(GooglePlus.isLoggedIn());

		login(Activity.RESULT_OK);
		// Both logout forms end the session with the same callback.
		GooglePlus.logout(true);
		assertEquals("onGooglePlusLogout", lastCall());
		assertFalse(GooglePlus.isLoggedIn());
	}

	@Test
	public void cancelledSignInCancelsTheLogin() {
		login(Activity.RESULT_CANCELED);
		assertEquals("onGooglePlusCancelLogin", lastCall());
		assertFalse(GooglePlus.isLoggedIn());
	}

	@Test
	public void unsentSignInFailsTheLogin() throws Exception {
		// Hands the plugin a failure whose resolution cannot start, so the next login reports a
		// session failure instead of opening sign-in.
		GooglePlusModule.getModule().getPlugin().onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent()) {
			@Override
			public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
				throw new IntentSender.SendIntentException();
			}
		});
		GooglePlus.login();
		assertEquals("onGooglePlusSessionFailed", lastCall());
	}

	@Test
	public void loginBranches() throws Exception {
		login(Activity.RESULT_OK);
		// A login while already connected adds only one more onGooglePlusLogin and starts no
		// sign-in screen, so calls holds two entries.
		GooglePlus.login();
		assertEquals(2, calls.size());
		assertEquals("onGooglePlusLogin", lastCall());
		assertNull(activity.getNextStartedActivityForResult());

		GooglePlus.logout();
		// With the package gone, isGooglePlayServicesAvailable gives SERVICE_MISSING, which counts
		// as user-recoverable, so login shows the error dialog and starts no sign-in.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
		GooglePlus.login();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(activity.getNextStartedActivityForResult());
		assertFalse(GooglePlus.isLoggedIn());

		// After re-init against a stopped backend the app is unauthorized, so login starts nothing
		// and no Google+ client exists.
		BackendServer stopped = new BackendServer(null);
		stopped.stop();
		Galnofen.init(RuntimeEnvironment.getApplication(), stopped.getUrl());
		GooglePlus.login();
		assertNull(activity.getNextStartedActivityForResult());
		assertNull(GooglePlus.getPlusClient());
	}

}
