/*
 * Stand-in for PayPal's payment library (com.paypal.android.MEP), a billing service that can't be had.
 * A payment handed to PayPalActivity: amount, currency, recipient, invoice data and subject.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public final class g implements Serializable {

	private static final long serialVersionUID = 1L;

	private float amount;
	private String currency;
	private String recipient;
	private String invoiceData;
	private String subject;

	public void a(final float paymentAmount) {
		this.amount = paymentAmount;
	}

	public void a(final String currencyCode) {
		this.currency = currencyCode;
	}

	public void c(final String recipientEmail) {
		this.recipient = recipientEmail;
	}

	public void d(final String data) {
		this.invoiceData = data;
	}

	public void e(final String paymentSubject) {
		this.subject = paymentSubject;
	}
}
