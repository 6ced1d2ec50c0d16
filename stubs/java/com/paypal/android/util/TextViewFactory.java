/*
 * Stand-in for PayPal's payment library (com.paypal.android.util), a billing service that can't be had.
 * Makes the library's text views in a FontStyle.
 */
package com.paypal.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public final class TextViewFactory {

	private TextViewFactory() {
	}

	public static TextView createTextView(final FontStyle style, final Context context) {
		final TextView textView = new TextView(context);
		textView.setTextSize(style.size);
		textView.setTypeface(Typeface.create("Helvetica", style.bold ? Typeface.BOLD : Typeface.NORMAL));
		textView.setTextColor(Color.BLACK);
		return textView;
	}
}
