// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common); only the members this app calls.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SERVICE_MISSING = 1;

	/**
	 * Ignores errorCode; the real class keeps it.
	 */
	public ConnectionResult(int errorCode) {
	}
}
