/*
 * Builds an alert saying a license is required, but does not show it; the caller must call show().
 * The positive button hands off to MainRedirectListener for the given activity. The negative
 * button has a null listener, so it only dismisses the alert.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenlavan.android.spelldroid.R;

public final class LicenseRequiredDialog
{
	private LicenseRequiredDialog(){}
	public static AlertDialog createLicenseRequiredDialog(final Activity activity)
	{
		return new AlertDialog.Builder(activity)
		.setMessage(R.string.com_phonelicenses_license_required)
		.setTitle(R.string.com_phonelicenses_upgrade_now)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton(R.string.com_phonelicenses_get_it, new MainRedirectListener(activity))
		.setNegativeButton(R.string.com_phonelicenses_not_now, null)
		.create();
	}
}
