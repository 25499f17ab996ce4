/*
 * Stand-in for Google Play services' Person (a sign-in service no registry here serves): its
 * toString is its JSON.
 */
package com.google.android.gms.plus.model.people;

import java.util.Collections;

import org.json.JSONObject;

public class Person {

	private final String displayName;

	public Person(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return new JSONObject(Collections.singletonMap("displayName", displayName)).toString();
	}

}
