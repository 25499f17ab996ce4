/*
 * Callback for Google+ session events: a failure with its exception, login, cancelled login and
 * logout.
 */
package galnofen.android.googleplus;

import galnofen.android.core.callback.GalnofenCallback;

public interface GooglePlusSessionCallback extends GalnofenCallback {

    public void onGooglePlusSessionFailed(GooglePlusException e);

    public void onGooglePlusLogin();
    
    public void onGooglePlusCancelLogin();

    public void onGooglePlusLogout();

}
