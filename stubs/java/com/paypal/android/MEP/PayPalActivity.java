/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * Shows PayPal's login form until it is closed and then answers unpaid (RESULT_CANCELED).
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

import com.paypal.android.MEP.ui.LoginFormView;
import com.paypal.android.util.DrawableCatalog;

public final class PayPalActivity extends Activity {

	/** Broadcast action: push dialog n (the action is followed by n). */
	public static final String h = "com.paypal.android.MEP.PUSH_DIALOG_";
	/** Broadcast action: submit the login. */
	public static final String i_2 = "com.paypal.android.MEP.LOGIN";
	/** Broadcast action: pop dialog n (the action is followed by n). */
	public static final String j = "com.paypal.android.MEP.POP_DIALOG_";
	/** Broadcast action: close the payment. */
	public static final String k = "com.paypal.android.MEP.CLOSE";

	private static PayPalActivity instance;

	public static PayPalActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(new LoginFormView(this, 2, DrawableCatalog.getImage(0, 0)));
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
