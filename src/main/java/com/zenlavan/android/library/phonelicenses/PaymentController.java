package com.zenlavan.android.library.phonelicenses;

import android.content.Intent;
import android.view.View;

/**
 * This interface holds the public interface of payment controllers.
 */
public interface PaymentController {

    /**
     * Starts the payment method
     */
    void startPayment();
    
    /**
     * Passes through the result from the activity 
     */
    void handleActivityResult(int requestCode, int resultCode,
            Intent i);
    
    /**
     * Handles the "finalize payment" button
     */
    void onPaymentClick(View v);

    /**
     * Cancels any pending payment attempts.
     */
    void cancelPayment();
}
