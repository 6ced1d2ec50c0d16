package com.zenlavan.android.library.phonelicenses;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles the selection of the payment method
 */
final class PaymentMethodSelectedListener implements AdapterView.OnItemSelectedListener {

    private ActivityMain activity;
    
    /**
     * Creates a new payment method selection listener
     */
    PaymentMethodSelectedListener(ActivityMain paramMain) {
        this.activity = paramMain;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemSelected(AdapterView<?> parent,
            View view, int position, long id) {        
        this.activity.paymentMethod = (PaymentMethod)parent.getItemAtPosition(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // NO-OP
    }

}
