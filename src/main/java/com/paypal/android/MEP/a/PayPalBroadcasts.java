/*
 * Turns login, close and dialog push or pop requests into broadcasts sent through the current
 * PayPalActivity instance; push and pop append the dialog number to a base action string.
 */
package com.paypal.android.MEP.a;

import com.paypal.android.MEP.PayPalActivity;

/**
 * Sends broadcasts with the actions defined in {@link PayPalActivity}.
 */
public final class PayPalBroadcasts {

    public static void login() {
        com.paypal.android.MEP.PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.i_2));
    }

    public static void pushDialog(final int dialog) {
        // Dialog numbers 0 through 5 pass; anything else throws before a broadcast is sent.
        if (dialog < 0 || dialog >= 6) {
            throw new IllegalArgumentException("Attempted to push an unknown dialog.");
        }
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.h + dialog));
    }

    public static void close() {
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.k));
    }

    public static void popDialog(final int dialog) {
        PayPalActivity.getInstance().sendBroadcast(new android.content.Intent(PayPalActivity.j + dialog));
    }
}
