/*
 * Stand-in for Google Play services' PlusClient (a sign-in service no registry here serves). It
 * connects at once, with the device's first "com.google" account, once a sign-in resolution has
 * run and until clearDefaultAccount(); else it fails with a resolvable SIGN_IN_REQUIRED. That
 * choice is kept in the app's SharedPreferences.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient {

	public interface OnAccessRevokedListener {

		public void onAccessRevoked(ConnectionResult status);

	}

	public static class Builder {

		private final Context context;
		private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
		private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
				GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
			this.context = context;
			this.connectionCallbacks = connectionCallbacks;
			this.connectionFailedListener = connectionFailedListener;
		}

		/**
		 * Ignores the actions given, unlike Google Play services' PlusClient.Builder, which
		 * records the app activity types the client may write.
		 */
		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(this);
		}

	}

	private final Builder builder;
	private String accountName;

	private PlusClient(Builder builder) {
		this.builder = builder;
	}

	private SharedPreferences preferences() {
		return builder.context.getSharedPreferences("gms.plus", Context.MODE_PRIVATE);
	}

	/**
	 * Calls the connected or failed listener at once on the calling thread, unlike Google Play
	 * services, whose connect returns first and reports later.
	 */
	public void connect() {
		Account[] accounts = AccountManager.get(builder.context).getAccountsByType("com.google");
		if (preferences().getBoolean("signedIn", false) && accounts.length > 0) {
			accountName = accounts[0].name;
			builder.connectionCallbacks.onConnected(null);
		} else {
			accountName = null;
			builder.connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
					new Intent("com.google.android.gms.SIGN_IN")));
		}
	}

	public boolean isConnecting() {
		return false;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public void disconnect() {
		accountName = null;
		builder.connectionCallbacks.onDisconnected();
	}

	public void clearDefaultAccount() {
		preferences().edit().putBoolean("signedIn", false).commit();
	}

	public void revokeAccessAndDisconnect(OnAccessRevokedListener listener) {
		accountName = null;
		listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SUCCESS, null));
	}

	public String getAccountName() {
		return accountName;
	}

	public Person getCurrentPerson() {
		return isConnected() ? new Person(accountName) : null;
	}

}
