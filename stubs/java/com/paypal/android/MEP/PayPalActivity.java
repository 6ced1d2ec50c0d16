/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * Shows PayPal's login form until it is closed and then answers unpaid (RESULT_CANCELED); only a test's
 * own call to setNextResult makes it answer otherwise.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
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

	private static int nextResultCode = RESULT_CANCELED;
	private static Intent nextResultData;

	public static PayPalActivity getInstance() {
		return instance;
	}

	/**
	 * For tests only: the answer of the next payment (it answers RESULT_CANCELED otherwise).
	 */
	public static void setNextResult(final int resultCode, final Intent data) {
		nextResultCode = resultCode;
		nextResultData = data;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(new LoginFormView(this, 2, DrawableCatalog.getImage(0, 0)));
		setResult(nextResultCode, nextResultData);
		nextResultCode = RESULT_CANCELED;
		nextResultData = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
