/*
 * Stand-in for the Android Market licensing library (com.android.vending.licensing), which can't be had.
 * The policy that allows access only on a licensed answer of the server; the stand-in's server never gives one.
 */
package com.android.vending.licensing;

public final class StrictPolicy {
}
