// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common); only the members this app calls.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
