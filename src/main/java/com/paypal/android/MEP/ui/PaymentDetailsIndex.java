/*
 * Builds a lookup table that gives each PaymentDetailsType a fixed number from 1 to 3, filled once
 * when the class loads.
 */
package com.paypal.android.MEP.ui;

final class PaymentDetailsIndex {

    // maps each PaymentDetailsType ordinal to its position (1-based)
    static final int[] typeIndex = new int[PaymentDetailsType.values().length];

    static {
        // Each entry is guarded separately, so if a constant is missing, only its slot stays at
        // the array default of 0.
        try {
            typeIndex[PaymentDetailsType.PAYMENT_DETAILS_FUNDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[PaymentDetailsType.PAYMENT_DETAILS_FEES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeIndex[PaymentDetailsType.PAYMENT_DETAILS_SHIPPING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
