package com.zenlavan.android.library.phonelicenses;

final class DismissRunnable implements Runnable
{
	private StatusActivity owner;

	DismissRunnable(StatusActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.activity.dismissDialog(2);
		
		owner.activity.showMessage(PaymentConfig.getInstance().getItemDescription());
	}
}
