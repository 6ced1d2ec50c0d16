package com.zenlavan.android.library.phonelicenses;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	private ButtonPaymentMethod activity = null;
	
	FinishOnClickListener(ButtonPaymentMethod activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		activity.activity.finish();
	}
}
