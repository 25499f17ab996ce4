/*
 * Runs the host side under Robolectric. It fakes a device with a Google account and the Play
 * services package, then starts the SDK against a local BackendServer and builds an activity that
 * forwards its lifecycle. Next it registers a tiny id callback, requests a tiny id and drives a
 * Google+ login through a simulated sign-in result. The SDK's log lines are printed to the console
 * throughout.
 */
package example;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import backend.BackendServer;
import galnofen.android.Galnofen;
import galnofen.android.core.ActivityLifecycleHandler;
import galnofen.android.extensions.TinyIdModule;
import galnofen.android.googleplus.GooglePlus;
import galnofen.unity.androidbridge.tinyid.TinyIdCallbackProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the game starts the SDK, forwards its activity's lifecycle, and asks for a tiny
 * id and a Google+ login as Unity would. Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/** The game's activity, forwarding its lifecycle to the SDK. */
	public static class GameActivity extends Activity {

		/**
		 * Looked up on each event, so Galnofen.init must run before the activity is built, as run
		 * does.
		 */
		private ActivityLifecycleHandler lifecycle() {
			return Galnofen.getInstance().getGalnofenServices().getActivityLifecycleHandler();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Each override calls super first and then forwards, so plugins see the event after
			// the platform's own handling.
			lifecycle().onCreate(this, savedInstanceState);
		}

		@Override
		protected void onStart() {
			super.onStart();
			lifecycle().onStart(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			lifecycle().onResume(this);
		}

		@Override
		protected void onStop() {
			super.onStop();
			lifecycle().onStop(this);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// This forwarding is how the simulated sign-in result in run reaches the plugins.
			lifecycle().onActivityResult(this, requestCode, resultCode, data);
		}

	}

	@Test
	public void run() throws Exception {
		// Sends Robolectric's log output, including the SDK Logger's lines, to the console.
		ShadowLog.stream = System.out;
		// The device: a Google account and Google Play services.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Registers the Play services package so the device appears to have it installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

		BackendServer backend = new BackendServer(new JSONObject("{\"activities\": [\"http://schemas.google.com/AddActivity\"]}"));
		// Returns only after authorize has been answered or has failed, since ApiManager calls on
		// this thread.
		Galnofen galnofen = Galnofen.init(RuntimeEnvironment.getApplication(), backend.getUrl());
		System.out.println("envars " + galnofen.getGalnofenContext().getEnvars() + " built " + GooglePlus.getPlusClient());
		// setup drives create, start and resume, so the lifecycle handler holds this activity as
		// current before login.
		Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

		// Added before the tiny id request so it is already in the default channel, which the
		// one-argument getCallback reaches.
		galnofen.getGalnofenServices().getCallbackCenter().getChannelManager().getDefaultChannel()
				.addCallback(new TinyIdCallbackProxy("player", "TinyIdHandler"));
		TinyIdModule.getModule().create();

		GooglePlus.login();
		// The player picks the account on the sign-in screen.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		System.out.println("logged in: " + GooglePlus.isLoggedIn());
		// Waits at most 200 rounds of 50 ms, ten seconds, for getReceived to reach three entries,
		// then stops the server whether or not it did.
		for (int i = 0; i < 200 && backend.getReceived().size() < 3; i++) {
			Thread.sleep(50);
		}
		backend.stop();
	}

}
