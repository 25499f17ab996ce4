/*
 * Manages a Google+ sign-in session and +1 buttons for the host framework. A `PlusClient` is
 * rebuilt and connected each time envars load or update, using the envars "activities" array as
 * visible actions; the client is then connected on activity start and disconnected on stop. Login
 * checks Play Services and sets a flag so a `SIGN_IN_REQUIRED` failure, cached by
 * `onConnectionFailed`, launches its resolution; the result of that resolution arrives under
 * `GOOGLE_PLUS_REQUEST_CODE` and either reconnects or reports a cancel. Once connected, the
 * session callback is told of the login and a background thread fetches an OAuth token and sends
 * it with the profile to the "setGp" API. +1 buttons are held weakly in a registry and
 * re-initialized on resume.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.extensions.AppEventModule;
import galnofen.android.googleplus.GooglePlusClientNotConnectedException;
import galnofen.android.googleplus.GooglePlusException;
import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.impl.GooglePlusOneButtonMethodHandler;
import galnofen.android.googleplus.impl.SetGPApiHandler;
import galnofen.android.util.JsonHelper;
import galnofen.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Google Plus Plugin.
 *
 */
@Plugin(preload = true, version = "1.0")
public class GoogleplusPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        PlusClient.OnAccessRevokedListener, ActivityLifecycleCallback, EnvarsLifecycleCallback,
        PlusOneButton.OnPlusOneClickListener {

    /**
     * One logger shared by every instance, tagged "GooglePlus".
     */
    private static Logger log = new Logger(GoogleplusPlugin.class, "GooglePlus");

    /**
     * Request codes let `onActivityResult` tell results apart; any other result arriving with
     * `GOOGLE_PLUS_REQUEST_CODE` would be treated as a sign-in outcome.
     */
    private static final int GOOGLE_PLAY_SERVICES_REQUEST_CODE = 9487324;
    public static final int GOOGLE_PLUS_REQUEST_CODE = 7461283;
    private static final int GOOGLE_PLUS_ONE_REQUEST_CODE = 33415;

    /**
     * Stays null until envars are first loaded or updated, so every use checks for null or catches
     * the resulting exception.
     */
    private PlusClient mPlusClient = null;
    /**
     * Holds only a failure that has a resolution and the `SIGN_IN_REQUIRED` code; it is set to
     * null once its resolution has been started.
     */
    private ConnectionResult cachedConnectionResult = null;
    /**
     * True while a login is wanted, so a sign-in failure should open the resolution UI rather than
     * just be cached; cleared on connect, on logout, and when a resolution is launched.
     */
    private final AtomicBoolean shouldHandleSignInUsingConnectionResult = new AtomicBoolean(false);
    private PlusOneButtonRegistry plusOneButtonRegistry = new PlusOneButtonRegistry();
    /**
     * Set true in `onConnected`; set false on disconnect, revoke, cancelled resolution and logout.
     */
    private AtomicBoolean isLoggedIn = new AtomicBoolean(false);

    @Override
    public void init() {
        // Registers this plugin's method handler and an API handler with the framework registries
        // at startup.
        getGalnofenServices().getMethodHandlerRegistry().registerMethodHandler(
                new GooglePlusOneButtonMethodHandler(this));

        // add api
        getGalnofenServices().getApiHandlerRegistry().registerApiHandler(new SetGPApiHandler());
    }

    @Override
    public void onEnvarsUpdate() {
        // The old client is disconnected before the field is overwritten; otherwise it would stay
        // connected with nothing left to disconnect it.
        if (mPlusClient != null) {
            mPlusClient.disconnect();
        }

        // Visible actions come from `getVisibleActivities`, so a change to the envars "activities"
        // list takes effect only through this rebuild.
        mPlusClient = new PlusClient.Builder(getGalnofenContext().getContext(), this, this).setActions(
                getVisibleActivities()).build();
        if (!mPlusClient.isConnecting()) {
            mPlusClient.connect();
        }
    }

    @Override
    public void onEnvarsLoaded() {
        // Same rebuild as `onEnvarsUpdate`, run on the first load of envars.
        if (mPlusClient != null) {
            mPlusClient.disconnect();
        }

        mPlusClient = new PlusClient.Builder(getGalnofenContext().getContext(), this, this).setActions(
                getVisibleActivities()).build();
        if (!mPlusClient.isConnecting()) {
            mPlusClient.connect();
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Null until envars arrive, so an activity started earlier connects nothing here.
        if (mPlusClient != null) {
            mPlusClient.connect();
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // Pairs with `onStart` so the client is connected only while an activity is started.
        if (mPlusClient != null) {
            mPlusClient.disconnect();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Re-initializes each live +1 button so it shows fresh state after returning to the app;
        // buttons whose views were collected are dropped.
        plusOneButtonRegistry.updatePlusOneButtons();
    }

    /**
     * <p>
     * Login with Google.
     * </p>
     */
    public void login() {
        try {
            // An existing session is reported again without reconnecting.
            if (isLoggedIn()) {
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
                getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogin();
            } else {
                if (mPlusClient != null) {
                    int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getGalnofenContext()
                            .getContext());
                    // A recoverable Play Services error only shows the system dialog; login is not
                    // resumed here afterwards.
                    if (available != ConnectionResult.SUCCESS) {
                        if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
                            GooglePlayServicesUtil.getErrorDialog(available,
                                    getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity(),
                                    GOOGLE_PLAY_SERVICES_REQUEST_CODE).show();
                        } else {
                            // Thrown exceptions are caught below and passed to
                            // `onGooglePlusSessionFailed`.
                            throw new GooglePlusException(
                                    "Google Plus failed to login, Google Play Services is not available.");
                        }
                    } else {
                        // If the client is already connected, nothing further happens here.
                        if (!mPlusClient.isConnected()) {
                            // The flag is set before any attempt so a `SIGN_IN_REQUIRED` failure
                            // from the coming connect launches the resolution in
                            // `onConnectionFailed`.
                            shouldHandleSignInUsingConnectionResult.set(true);
                            // A failure cached from an earlier connect, for example at `onStart`,
                            // is resolved at once; otherwise connect and wait for `onConnected` or
                            // `onConnectionFailed`.
                            if (!signInHandledUsingCachedConnectionResult()) {
                                mPlusClient.connect();
                            }
                        }
                    }
                } else {
                    throw new GooglePlusException(
                            "Google Plus failed to login, Google Plus client is not connected.");
                }
            }
        } catch (GooglePlusException e) {
            // Looking up or invoking the callback can itself fail, so that is only logged.
            try {
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) getCallbackCenter().getCallback(
                        GooglePlusSessionCallback.class);
                cb.onGooglePlusSessionFailed(e);
            } catch (Exception e1) {
                log.e(e1);
            }
        }
    }

    /**
     * Disconnect PlusClient from Google Plus.
     *
     * @param revoke
     *            Revoke the access or not
     */
    public void logout(boolean revoke) {
        if (mPlusClient != null) {
            if (mPlusClient.isConnected()) {
                // Cleared first so the failure expected from reconnecting without an account is
                // only cached and opens no sign-in UI.
                shouldHandleSignInUsingConnectionResult.set(false);
                // Dropping the default account makes the next connect require choosing an account
                // again.
                mPlusClient.clearDefaultAccount();
                if (revoke) {
                    // Revocation completes asynchronously in `onAccessRevoked`.
                    mPlusClient.revokeAccessAndDisconnect(this);
                } else {
                    // Reconnecting keeps a live client with no account, ready for the next `login`
                    // to use its cached failure.
                    mPlusClient.disconnect();
                    mPlusClient.connect();
                }
                isLoggedIn.set(false);
            }
            // The logout callback fires even when the client was not connected.
            try {
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
                getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogout();
            } catch (Exception e) {
                log.e(e);
            }
        } else {
            try {
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
                getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusSessionFailed(new GooglePlusException(
                        "Google Plus failed to logout, Google Plus client is not connected."));
            } catch (Exception e) {
                log.e(e);
            }
        }
    }

    @Override
    public void onAccessRevoked(ConnectionResult connectionResult) {
        log.d("Access Revoked");
        isLoggedIn.set(false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
        super.onActivityResult(activity, requestCode, responseCode, data);

        // `RESULT_OK` means the user finished the resolution or consent screen, so the flag is
        // restored and a reconnect lets `onConnected` report the login.
        if (requestCode == GOOGLE_PLUS_REQUEST_CODE) {
            if (responseCode == Activity.RESULT_OK) {
                shouldHandleSignInUsingConnectionResult.set(true);
                if (mPlusClient != null) {
                    mPlusClient.connect();
                }
            }
        }
        if (requestCode == GOOGLE_PLUS_REQUEST_CODE) {
            // Cancel is reported and the session marked logged out; other response codes are
            // ignored.
            if (responseCode == Activity.RESULT_CANCELED) {
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
                getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusCancelLogin();
                isLoggedIn.set(false);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Looked up outside the try so both catch blocks can report through it.
        final GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
        getCallbackCenter().getCallback(GooglePlusSessionCallback.class);

        try {
            // A null client throws `NullPointerException` here, which is reported as "PlusClient
            // not found".
            final String accountName = mPlusClient.getAccountName();
            shouldHandleSignInUsingConnectionResult.set(false);

            final Person person = mPlusClient.getCurrentPerson();
            // Marked logged in before the null checks, so a missing person or account leaves
            // `isLoggedIn` true without a login callback.
            isLoggedIn.set(true);

            if ((person != null) && (accountName != null)) {
                cb.onGooglePlusLogin();

                // start the set Gp api on a new thread
                final Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The profile is sent as JSON parsed from `Person.toString()`; a parse
                            // failure is only logged.
                            final JSONObject personJson = new JSONObject(person.toString());
                            final JSONObject params = new JSONObject();

                            // Requests a token for both the plus.login and plus.me scopes for the
                            // signed-in account.
                            String token = GoogleAuthUtil.getToken(
                                getGalnofenContext().getContext(),
                                accountName,
                                "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me");

                            params.put("gptok", token);
                            params.put("accountname", accountName);
                            params.put("profile", personJson);
                            // The "setGp" call receives the token, account name and profile under
                            // the keys "gptok", "accountname" and "profile".
                            getGalnofenServices().getApiManager().execute("setGp", params);
                        } catch (IOException e) {
                            log.d(e);
                        } catch (UserRecoverableAuthException e) {
                            // Consent is missing, so its screen is launched under
                            // `GOOGLE_PLUS_REQUEST_CODE`; on `RESULT_OK` `onActivityResult`
                            // reconnects, and the token fetch repeats on the next `onConnected`.
                            Activity activity = getGalnofenServices().getActivityLifecycleHandler()
                                    .getCurrentActivity();
                            if ((activity != null) && (e.getIntent() != null)) {
                                activity.startActivityForResult(e.getIntent(), GOOGLE_PLUS_REQUEST_CODE);
                            }
                            log.d(e);
                        } catch (GoogleAuthException e) {
                            log.d(e);
                        } catch (JSONException e) {
                            log.d(e);
                        } catch (Exception e) {
                            log.e(e);
                        }
                    }
                });
                t.start();
            }

        } catch (NullPointerException e) {
            // Reached when `mPlusClient` is null, for example when `onConnected` runs before or
            // after the field changes.
            cb.onGooglePlusSessionFailed(new GooglePlusException("PlusClient not found", e));
        } catch (Throwable e) {
            cb.onGooglePlusSessionFailed(new GooglePlusException(e));
        }
    }

    @Override
    public void onDisconnected() {
        // Clears the login state and shows a long toast to the user.
        isLoggedIn.set(false);
        Toast.makeText(getGalnofenContext().getContext(), "service is disconnected is disconnected.",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result != null) {
            log.w("onConnectionFailed", result.toString());
        }
        // Failures other than a resolvable `SIGN_IN_REQUIRED` are not cached, and any earlier
        // cached failure stays.
        cacheSignInConnectionResult(result);
        // The resolution is launched only if `login` or a successful result set the flag;
        // otherwise the failure just waits in the cache for the next `login`.
        if (haveCachedSignInResolvableIntent()) {
            signInHandledUsingCachedConnectionResult();
        }
    }

    /**
     * Attempts to handle sign-in error using the cached {@link ConnectionResult}.
     *
     * @return boolean if it was able to handle it or not.
     */
    private boolean signInHandledUsingCachedConnectionResult() {
        boolean retVal = false;
        if (haveCachedSignInResolvableIntent() && shouldHandleSignInUsingConnectionResult.get()) {
            try {
                // The flag is cleared before launching the resolution so a second failure callback
                // cannot start it twice. If startResolutionForResult throws, the login fails.
                shouldHandleSignInUsingConnectionResult.set(false);
                cachedConnectionResult.startResolutionForResult(getGalnofenServices()
                        .getActivityLifecycleHandler().getCurrentActivity(), GOOGLE_PLUS_REQUEST_CODE);
                // Dropped after use so a later `login` cannot reuse a resolution that was already
                // started.
                cachedConnectionResult = null;
                // `true` tells `login` not to call `connect`, since the resolution result will
                // trigger it.
                retVal = true;
            } catch (IntentSender.SendIntentException e) {
                log.e(e);
                GooglePlusSessionCallback cb = (GooglePlusSessionCallback) //
                getCallbackCenter().getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusSessionFailed(new GooglePlusException(e));
            }
        }
        return retVal;
    }

    /**
     * Returns a boolean to indicate whether we have a sign-in result we can use to handle a failed sign-in.
     *
     * @return
     */
    private boolean haveCachedSignInResolvableIntent() {
        // All three conditions must hold; they match those `cacheSignInConnectionResult` applies
        // before caching.
        return (cachedConnectionResult != null) && (cachedConnectionResult.hasResolution())
                && (cachedConnectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED);
    }

    /**
     * Caches the connectionResult for later use
     *
     * @param connectionResult
     */
    private void cacheSignInConnectionResult(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
                cachedConnectionResult = connectionResult;
            }
        }
    }

    /**
     * Get String array visible activities from envars
     *
     * @return visibles activities
     */
    private String[] getVisibleActivities() {
        // Reads the "activities" array from the envars; if the key is missing, the result is an
        // empty array.
        final JsonHelper jh = JsonHelper.traverse(//
            getEnvars(), "activities");
        final JSONArray visibleActivities = jh.asJSONArray();

        String[] activities = null;
        if (visibleActivities != null) {
            final LinkedList<String> lstActivities = new LinkedList<String>();
            for (int i = 0; i < visibleActivities.length(); i++) {
                try {
                    // An entry that `getString` rejects is logged and skipped, so the result can
                    // be shorter than the JSON array.
                    lstActivities.add(visibleActivities.getString(i));
                } catch (Exception ex) {
                    log.d(ex);
                }
            }
            activities = lstActivities.toArray(new String[] {});
        } else {
            activities = new String[] {};
        }

        return activities;
    }

    /**
     * Load Plus One Button for show the Google server.
     *
     * @param url
     *            the url for the Plus One Button
     */
    public void loadPlusOneButton(final String url) {

        try {
            // A null URL is only logged at debug level, and no callback is invoked.
            if (url == null) {
                throw new GooglePlusClientNotConnectedException("Google+ client not found");
            }

            // The button is created on the calling thread; the callback and the registration are
            // posted to the framework handler.
            final PlusOneButton button = new PlusOneButton(getGalnofenContext().getContext());
            button.setOnPlusOneClickListener(this);
            getGalnofenServices().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        GooglePlusOneButtonCallback cb = (GooglePlusOneButtonCallback) //
                        getCallbackCenter().getCallback(GooglePlusOneButtonCallback.class);
                        cb.onGooglePlusOneButtonLoad(button);

                        // Registration initializes the button with its URL and
                        // `GOOGLE_PLUS_ONE_REQUEST_CODE` and keeps it for refresh on resume.
                        plusOneButtonRegistry.registerAndInitPlusOneButton(button, url);
                    } catch (Exception e) {
                        log.e(e);
                    }
                }
            });
        } catch (Throwable t) {
            log.d(t);
        }
    }

    @Override
    public void onPlusOneClick(Intent intent) {
        // get the activity from the ActivityLifecycleHandler
        Activity act = getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity();
        try {
            // The "plusone" event is reported before the intent is checked, so it is counted even
            // when nothing is launched.
            AppEventModule.getModule().report("plusone", null, null);
        } catch (ModuleNotFoundException e1) {
            log.e(e1);
        }
        // Without a current activity or intent, the buttons are only refreshed instead of starting
        // the +1 flow.
        if ((act != null) && (intent != null)) {
            act.startActivityForResult(intent, GOOGLE_PLUS_ONE_REQUEST_CODE);
            GooglePlusOneButtonCallback cb = (GooglePlusOneButtonCallback) //
            getCallbackCenter().getCallback(GooglePlusOneButtonCallback.class);
            cb.onGooglePlusOneButtonClick(intent);
        } else {
            plusOneButtonRegistry.updatePlusOneButtons();
        }
    }

    public boolean isLoggedIn() {
        return isLoggedIn.get();
    }

    public PlusClient getPlusClient() {
        // May return null before envars load.
        return mPlusClient;
    }

    /**
     * Keeps every +1 button created through `loadPlusOneButton` so they can be refreshed together.
     */
    private class PlusOneButtonRegistry {
        private LinkedList<PlusOneButtonWrapper> plusOneButtons = new LinkedList<PlusOneButtonWrapper>();

        private void registerAndInitPlusOneButton(PlusOneButton button, String url) {
            PlusOneButtonWrapper b = new PlusOneButtonWrapper(url, button);
            b.initialize();
            plusOneButtons.add(b);
        }

        /**
         * Re-initializes every live button and, in the same pass, prunes wrappers whose button has
         * been collected.
         */
        private void updatePlusOneButtons() {
            Iterator<PlusOneButtonWrapper> it = plusOneButtons.iterator();
            while (it.hasNext()) {
                PlusOneButtonWrapper wrapper = it.next();
                if (!wrapper.initialize()) {
                    // `Iterator.remove` is used because removing from the list directly during
                    // iteration would throw `ConcurrentModificationException`.
                    it.remove();
                }
            }
        }

        private class PlusOneButtonWrapper {
            private final String url;
            /**
             * Weak, so the registry does not keep a view, and through it its activity, alive after
             * the screen is gone.
             */
            private final WeakReference<PlusOneButton> button;

            private PlusOneButtonWrapper(String url, PlusOneButton button) {
                this.url = url;
                this.button = new WeakReference<PlusOneButton>(button);
            }

            /**
             * Returns false once the button has been collected, which tells `updatePlusOneButtons`
             * to drop this wrapper.
             */
            private boolean initialize() {
                PlusOneButton b = button.get();
                boolean retVal = false;
                if (b != null) {
                    b.initialize(url, GOOGLE_PLUS_ONE_REQUEST_CODE);
                    retVal = true;
                }
                return retVal;
            }
        }
    }
}
