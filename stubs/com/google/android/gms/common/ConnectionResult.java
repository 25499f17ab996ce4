/*
 * Stand-in for Google Play services' ConnectionResult (a sign-in service no registry here
 * serves). Starting a resolution stands for the user choosing an account: it is kept in the
 * app's SharedPreferences, where PlusClient reads it.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// Stores the sign-in first; Play services only starts the resolution.
		activity.getSharedPreferences("gms.plus", Context.MODE_PRIVATE).edit().putBoolean("signedIn", true).commit();
		activity.startActivityForResult(resolution, requestCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}

}
