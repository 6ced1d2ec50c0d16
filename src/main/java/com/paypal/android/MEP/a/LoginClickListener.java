package com.paypal.android.MEP.a;

/**
 * A simple OnClickListener that sends the broadcast of {@link PayPalBroadcasts#login()} when clicked.
 */
final class LoginClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(final android.view.View view) {
        // Sends through PayPalActivity.getInstance(), so a click relies on that activity's current
        // instance.
        com.paypal.android.MEP.a.PayPalBroadcasts.login();
    }

}
