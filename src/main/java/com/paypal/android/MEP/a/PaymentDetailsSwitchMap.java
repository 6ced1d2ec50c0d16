/*
 * Holds a table from the ordinal of each PaymentDetailsType constant to a fixed case number: fees
 * 1, funding 2, shipping 3. The array is sized to the enum's current number of constants, so any
 * ordinal without a mapping reads 0.
 */
package com.paypal.android.MEP.a;

/**
 * Maps the ordinals of {@link com.paypal.android.MEP.ui.PaymentDetailsType} to switch case numbers.
 */
final class PaymentDetailsSwitchMap {
    static final int[] caseNumbers;

    static {
        caseNumbers = new int[com.paypal.android.MEP.ui.PaymentDetailsType.values().length];
        // Each assignment catches NoSuchFieldError on its own, so a constant missing at run time
        // leaves only its own slot at 0 and does not stop the class from loading.
        try {
            caseNumbers[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_FEES.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            caseNumbers[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_FUNDING.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignore) {
        }
        try {
            caseNumbers[com.paypal.android.MEP.ui.PaymentDetailsType.PAYMENT_DETAILS_SHIPPING.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignore) {
        }

    }

}
