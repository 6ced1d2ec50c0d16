package com.zenlavan.android.library.phonelicenses;

import android.os.AsyncTask;

/**
 * Initializes the PayPal library in the background and then
 * shows the PayPal button.
 */
final class PayPalLoadTask extends
        AsyncTask<Void, Void, Boolean> {

    private PayPalPaymentController controller;

    PayPalLoadTask(PayPalPaymentController controller) {
        this.controller = controller;
    }

    @Override
    protected Boolean doInBackground(
            Void... v) {
        final String appKey = controller.payment.paymentMethod.getExtra("paypalAndroidAppkey");
        final int mode = Integer.valueOf(controller.payment.paymentMethod.getExtra("paypalMode"));
        // Initialize the PayPal library only once
        if (controller.paypal == null) {
            controller.paypal = com.paypal.android.MEP.d.a(controller.payment.getBaseContext(), appKey, mode);
        }
        return true;
    }

    @Override
    protected void onPostExecute(
            Boolean result) {

        // Create the PayPal button
        controller.payButton = controller.paypal.a(4, controller.payment, 0);
        controller.payButton.setOnClickListener(controller.payment);

        controller.payment.showPaymentButton(
                controller.payButton);
        controller.progressDialog.dismiss();
    }

    @Override
    protected void onProgressUpdate(
            Void... v) {
        // nothing to report
    }

};
