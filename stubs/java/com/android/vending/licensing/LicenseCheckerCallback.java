/*
 * Stand-in for the Android Market licensing library (com.android.vending.licensing), which can't be had.
 * The callback a licence check answers with.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	/**
	 * The application is not licensed for this user.
	 */
	void a();

	/**
	 * The application is licensed: the server's signed answer.
	 */
	void a(int responseCode, String signedData, String signature, int nonce, String packageName, String versionCode,
			String transactionNo);

	/**
	 * The check could not be made.
	 */
	void a(q errorCode);
}
