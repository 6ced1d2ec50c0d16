/*
 * A payment controller that puts one "get my license" button into ActivityPayment and, once the
 * user has agreed to the license, the conditions and the refund policy, launches
 * ActivityAndroidMarketLicenseCheck with request code 8. The activity is the button's click
 * listener and passes clicks back through onPaymentClick. handleActivityResult then turns that
 * activity's result code into a dialog or a message. startPayment must run first, because a click
 * only counts when its view is the button created there.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

public final class ButtonPaymentMethod implements PaymentController
{
	final ActivityPayment activity;
	/**
	 * Null until startPayment runs, so onPaymentClick ignores every view before then.
	 */
	private Button button;
	public ButtonPaymentMethod(ActivityPayment activity)
	{
		this.activity = activity;
	}
	@Override
	public final void startPayment()
	{
		button = new Button(activity);
		button.setText(R.string.com_phonelicenses_get_my_license);
		button.setOnClickListener(activity);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, 0, 0, 10);
		button.setLayoutParams(buttonLayoutParams);
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		activity.showPaymentButton(button);
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 8: request code of the market license check
		if(requestCode==8)
		{
			// data is null when the launched activity finishes without an Intent, and the message
			// is then null too.
			final String message = data != null ? data.getStringExtra("message") : null;
			switch(resultCode)
			{
				// Code 3 is set by LicenseCheckCallback after the server accepts the check. The
				// license download starts, and a dialog that cannot be cancelled waits for OK,
				// which is handled by FinishOnClickListener.
				case 3:
				{
					PhoneLicenseManager.getInstance().downloadLicense(activity.getApplicationContext());
					new AlertDialog.Builder(activity)
					.setTitle("License Created")
					.setCancelable(false)
					.setMessage(message)
					.setPositiveButton(R.string.com_phonelicenses_ok, new FinishOnClickListener(this)).create().show();
				}break;
				// Codes 2 and 4 show the text the check activity put in "message".
				case 2:
				{
					String msg = "RESULT_CODE_DONT_ALLOW: "+message;
					activity.showMessage(message);
				}break;
				case 4:
				{
					String msg = "RESULT_CODE_ERROR: "+message;
					activity.showMessage(message);
				}break;
				// Any other code lands here. For example, RESULT_CANCELED (0) from a check
				// activity that finished without setting a result gets the fixed
				// communication-error string.
				default:
				{
					String msg = "RESULT_CODE_DEFAULT: "+message;
					activity.showMessageResource(R.string.com_phonelicenses_communication_error);
				}break;
			}
		}
	}
	@Override
	public final void onPaymentClick(View view)
	{
		// All four conditions must hold; when any agreement is missing, the click does nothing.
		if(view==button&&activity.hasAgreedToLicense()&&activity.hasAgreedToConditions()&&activity.hasAgreedToRefundPolicy())
		{
			final Intent startIntent = new Intent(activity,ActivityAndroidMarketLicenseCheck.class);
			startIntent.setAction(Intent.ACTION_VIEW);
			activity.startActivityForResult(startIntent, 8);
		}
	}
	@Override
	public final void cancelPayment()
	{
	}

}
