package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;
import com.paypal.android.MEP.PayPalActivity;

/**
 * This class is responsible for handling in-app payments
 * using the PayPal Mobile Library.
 */
public final class PayPalPaymentController implements PaymentController {

    final ActivityPayment payment;
    Button payButton;
    private PayPalLoadTask loadTask;
    /**
     * startPayment treats null here as "library not loaded" and starts a new background load each
     * time it is called.
     */
    com.paypal.android.MEP.d paypal;
    ProgressDialog progressDialog;

    /**
     * Creates the new payment
     * @param payment The payment activity
     */
    public PayPalPaymentController(ActivityPayment payment) {
        this.payment = payment;
    }

    /**
     * {@inheritDoc}
     */
    public void startPayment() {

        if (this.paypal == null) {
            // The PayPal library is loaded in the background before its button is shown
            progressDialog = new ProgressDialog(this.payment);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading PayPal Payment Library");
            // The dialog cannot be dismissed by the user while loading. cancelPayment is the way
            // to close it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            loadTask = new PayPalLoadTask(this);
            loadTask.execute();
        } else {
            this.payment.showPaymentButton(
                    this.payButton);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void handleActivityResult(int requestCode, int resultCode,
            Intent i) {

        switch (requestCode) {
        // This value must match the request code passed to startActivityForResult in
        // onPaymentClick. If the two differ, the PayPal result is silently ignored.
        case 5:
            switch (resultCode) {
            case Activity.RESULT_OK:
                // The payment succeeded
                final String payKey = i.getStringExtra("com.paypal.android.TRANSACTION_ID");

                // register it
                PhoneLicenseManager.getInstance().downloadLicense(payment.getApplicationContext());
                // The flag is written with commit, which writes synchronously, before finish
                // closes the activity.
                final SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this.payment).edit();
                pref.putBoolean("phone_licenses_payment_complete", true);
                pref.commit();

                // store the transaction id
                PhoneLicensePrefs.saveTransactionNo(this.payment, payKey);

                // call back to the parent activity
                this.payment.finish();
                break;
            case Activity.RESULT_CANCELED:
                // The payment was canceled
                this.payment.showMessageResource(
                        R.string.com_phonelicenses_transaction_canceled);
                break;
            // Result code 2 is the case that reads the error message extra from the returned
            // Intent.
            case 2:
                // An error of some kind occurred.
                // Grab error information provided by extra data in Intent
                final String errorMessage = i.getStringExtra("com.paypal.android.ERROR_MESSAGE");
                this.payment.showMessage(
                        errorMessage);
                break;
            default:
                // other result codes are ignored
            }
             
        }

    }


    /**
     * {@inheritDoc}
     */
    public void onPaymentClick(View v) {

        // Check that the view is indeed the PayPal button
        if (v == this.payButton && this.payment.hasAgreedToLicense()
                && this.payment.hasAgreedToConditions() && this.payment.hasAgreedToRefundPolicy()) {

            // The configured amount must be decimal text such as "2.99". Otherwise parseFloat
            // throws NumberFormatException.
            float amount = Float.parseFloat(this.payment.paymentMethod.getAmount());
            final String currency = this.payment.paymentMethod.getCurrency();
            final String recipient = this.payment.paymentMethod.getExtra("paypalMerchantEmail");
            // Joins the application id and username with a colon, for example "myapp:user1".
            final String invoiceData = PhoneLicenseManager.getInstance().getApplicationId() + ":" + PhoneLicensePrefs.getUsername(this.payment);
            final String subject = PaymentConfig.getInstance().getMerchantName();

            // Build the payment
            com.paypal.android.MEP.g payment = new com.paypal.android.MEP.g();
            payment.a(amount);
            payment.a(currency);
            payment.c(recipient);
            payment.d(invoiceData);
            payment.e(subject);

            Intent paypalActivity = new Intent(this.payment, PayPalActivity.class);
            paypalActivity.putExtra("com.paypal.android.PAYPAL_PAYMENT", payment);
            // The request code 5 is matched in handleActivityResult.
            this.payment.startActivityForResult(paypalActivity, 5);
        }        
    }

    /**
     * {@inheritDoc}
     */
    public void cancelPayment() {
        // Cancels the dialog only while it is showing, so calling this before startPayment or
        // twice is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (loadTask != null) {
            // cancel(true) also interrupts the background thread if the load is still running.
            loadTask.cancel(true);
        }
    }
}
