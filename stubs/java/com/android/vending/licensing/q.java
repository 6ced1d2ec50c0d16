/*
 * Stand-in for the Android Market licensing library (com.android.vending.licensing), which can't be had.
 * The error codes of a licence check that could not be made.
 */
package com.android.vending.licensing;

public enum q {
	INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS, INVALID_PUBLIC_KEY, MISSING_PERMISSION
}
