/*
 * Stand-in for Google Play services' GoogleAuthException (a sign-in service no registry here serves).
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}

}
