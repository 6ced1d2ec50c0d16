package com.paypal.android.MEP.a;

import com.paypal.android.MEP.PayPalActivity;

/**
 * Sends broadcasts with the actions defined in {@link PayPalActivity}.
 */
public final class f {

    public static void a() {
        com.paypal.android.MEP.PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.i_2));
    }

    public static void a(final int i) {
        if (i < 0 || i >= 6) {
            throw new IllegalArgumentException("Attempted to push an unknown dialog.");
        }
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.h + i));
    }

    public static void b() {
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.k));
    }

    public static void b(final int i) {
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.j + i));
    }
}
