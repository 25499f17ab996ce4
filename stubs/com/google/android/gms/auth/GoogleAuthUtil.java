/*
 * Stand-in for Google Play services' GoogleAuthUtil (a sign-in service no registry here serves):
 * each token is a fresh random string.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		// Never throws, unlike Play services.
		return UUID.randomUUID().toString();
	}

}
