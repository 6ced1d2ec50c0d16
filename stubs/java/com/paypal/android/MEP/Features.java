/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * The library's feature switches.
 */
package com.paypal.android.MEP;

public final class Features {

	private Features() {
	}

	/**
	 * Login with e-mail and password only (no phone and PIN tab)?
	 */
	public static boolean isEmailLoginOnly() {
		return false;
	}
}
