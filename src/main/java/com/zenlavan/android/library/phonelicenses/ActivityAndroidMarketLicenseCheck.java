/*
 * Activity that starts a market license check as soon as it is created. It reads a public key from
 * the payment configuration, builds a checker with a strict policy, shows a spinner while the
 * check runs and passes the outcome to a LicenseCheckCallback holding this activity. If any step
 * throws, it shows a toast, returns result code 4 and finishes. The checker is released in
 * onDestroy.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

public class ActivityAndroidMarketLicenseCheck extends Activity {

	Handler handler = new Handler();
	private com.android.vending.licensing.LicenseChecker licenseChecker;
	private com.android.vending.licensing.LicenseCheckerCallback licenseCallback;
	private String message = "";

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		try {
			// Any exception from reading the key or building the checker ends in the catch below.
			String publicKey = PaymentConfig.getInstance().findPaymentMethod("androidmarket_integrated").getExtra("androidmarketPublicKey");
			licenseCallback = new LicenseCheckCallback(this);
			licenseChecker = new com.android.vending.licensing.LicenseChecker(this, new com.android.vending.licensing.StrictPolicy(), publicKey);
			showContactingDialog("Android Market");
			licenseChecker.checkAccess(licenseCallback);
		} catch (Exception e) {
			Toast.makeText(this, "Unable to initialise payment, check you public key in PhoneLicenses parameters", Toast.LENGTH_LONG).show();
			setResult(4);
			finish();
		}
	}

	final void showContactingDialog(String userFriendlyName) {
		// The message must be set before showDialog, because onPrepareDialog copies it into the
		// dialog.
		message = String.format(getString(R.string.com_phonelicenses_contacting_x), userFriendlyName);
		// Id 2 matches the case handled in onCreateDialog and onPrepareDialog.
		showDialog(2);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 2:
				// Created once with empty text and no cancel, so the user cannot leave during the
				// check; onPrepareDialog fills the text each time it is shown.
				dialog = new ProgressDialog(this);
				((ProgressDialog) dialog).setMessage("");
				((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
				((ProgressDialog) dialog).setCancelable(false);
				((ProgressDialog) dialog).setIndeterminate(false);
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		licenseChecker.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 2:
				((ProgressDialog) dialog).setMessage(message);
				break;
		}
	}
	
}
