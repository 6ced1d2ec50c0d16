/*
 * Stand-in for PayPal's payment library (com.paypal.android.util), a billing service that can't be had.
 * The library's text styles.
 */
package com.paypal.android.util;

public enum FontStyle {
	HELVETICA_12_NORMAL(12, false),
	HELVETICA_16_BOLD(16, true);

	final int size;
	final boolean bold;

	private FontStyle(final int size, final boolean bold) {
		this.size = size;
		this.bold = bold;
	}
}
