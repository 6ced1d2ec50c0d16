/*
 * Dialog button listener that finishes the activity held by the given ButtonPaymentMethod,
 * whichever button is pressed.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	private ButtonPaymentMethod controller = null;
	
	FinishOnClickListener(ButtonPaymentMethod controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		controller.activity.finish();
	}
}
