/*
 * Stand-in for Google Play services' UserRecoverableAuthException (a sign-in service no registry
 * here serves): the intent asks the user's consent.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

}
