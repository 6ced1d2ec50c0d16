/*
 * Stand-in for PayPal's payment library (com.paypal.android.a), a billing service that can't be had.
 * A vertical panel that builds its content in a(Context) when it is made.
 */
package com.paypal.android.a;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class i extends LinearLayout {

	public i(final Context context) {
		super(context);
		a(context);
	}

	/**
	 * Builds the panel's content.
	 */
	protected void a(final Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public abstract void a();

	public abstract void b();
}
