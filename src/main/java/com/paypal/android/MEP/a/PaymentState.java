/*
 * Three states a payment can be in: normal, sending a payment, or error.
 */
package com.paypal.android.MEP.a;

public enum PaymentState {
    STATE_NORMAL,

    STATE_SENDING_PAYMENT,

    STATE_ERROR
}
