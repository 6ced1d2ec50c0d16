/*
 * Lists three kinds of payment detail, which PaymentDetailsIndex numbers 1 to 3.
 */
package com.paypal.android.MEP.ui;

public enum PaymentDetailsType {
    PAYMENT_DETAILS_FUNDING, PAYMENT_DETAILS_FEES, PAYMENT_DETAILS_SHIPPING

}
