package galnofen.android.googleplus;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * +1 button events: a button is ready to be shown, or it was clicked.
 */
public interface GooglePlusOneButtonCallback extends GalnofenCallback {

	/**
	 * Delivered through CallbackCenter's proxy, so every registered callback of this type gets
	 * each event.
	 */
	public void onGooglePlusOneButtonLoad(PlusOneButton button);

	public void onGooglePlusOneButtonClick(Intent intent);

}
