/*
 * Dismisses dialog 2 on the owner's activity, then shows its contacting dialog with the merchant
 * name from PaymentConfig.
 */
package com.zenlavan.android.library.phonelicenses;

final class DismissRunnable implements Runnable
{
	private LicenseCheckCallback owner;

	DismissRunnable(LicenseCheckCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.activity.dismissDialog(2);
		
		owner.activity.showContactingDialog(PaymentConfig.getInstance().getMerchantName());
	}
}
