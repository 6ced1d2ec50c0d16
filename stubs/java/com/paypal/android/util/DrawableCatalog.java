/*
 * Stand-in for PayPal's payment library (com.paypal.android.util), a billing service that can't be had.
 * The library's images, packed at (offset, length) in its data: blank images here.
 */
package com.paypal.android.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableCatalog {

	private DrawableCatalog() {
	}

	public static Drawable getDrawable(final int offset, final int length) {
		return new ColorDrawable(Color.TRANSPARENT);
	}

	public static Drawable getImage(final int offset, final int length) {
		return getDrawable(offset, length);
	}
}
