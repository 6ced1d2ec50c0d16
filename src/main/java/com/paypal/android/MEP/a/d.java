package com.paypal.android.MEP.a;

/**
 * Maps the ordinals of {@link com.paypal.android.MEP.ui.PaymentDetailsType} to switch case numbers.
 */
final class d {
    static final int[] a;

    static {
        a = new int[com.paypal.android.MEP.ui.PaymentDetailsType.values().length];
        try {
            a[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_FEES.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            a[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_FUNDING.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            a[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_SHIPPING.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }

    }

}
