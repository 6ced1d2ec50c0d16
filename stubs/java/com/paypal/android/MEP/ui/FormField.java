/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * A field of a PayPal form (named by SelectionListener).
 */
package com.paypal.android.MEP.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class FormField extends LinearLayout {

	public FormField(final Context context) {
		super(context);
	}
}
