/*
 * Stand-in for PayPal's payment library (com.paypal.android.util), a billing service that can't be had.
 * The library's images, packed at (offset, length) in its data: a solid colour per image here.
 */
package com.paypal.android.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableCatalog {

	/** Mid-tone colours of one brightness: black and white text both read on each. */
	private static final int[] COLORS = { 0xFF3879BA, 0xFF298729, 0xFF7A7A25, 0xFF9C48F0, 0xFF278282,
			0xFFD43F3F, 0xFFA16830 };

	private DrawableCatalog() {
	}

	public static Drawable getDrawable(final int offset, final int length) {
		return new ColorDrawable(COLORS[offset % COLORS.length]);
	}

	public static Drawable getImage(final int offset, final int length) {
		return getDrawable(offset, length);
	}
}
