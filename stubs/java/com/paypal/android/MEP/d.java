/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * The library's entry point: a(Context, String, int) initializes it, a(int, Context, int) makes its pay button.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public final class d {

	private d() {
	}

	/**
	 * Initializes the library for the application key and mode (sandbox or live).
	 */
	public static d a(final Context context, final String appKey, final int mode) {
		return new d();
	}

	/**
	 * Makes the "Pay with PayPal" button of the given type and text.
	 */
	public Button a(final int buttonType, final Context context, final int textType) {
		final Button button = new Button(context);
		button.setText("Pay with PayPal");
		return button;
	}
}
