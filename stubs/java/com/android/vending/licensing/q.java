/*
 * Stand-in for the Android Market licensing library (com.android.vending.licensing), which can't be had.
 * The error codes of a licence check that could not be made.
 */
package com.android.vending.licensing;

public enum q {
}
