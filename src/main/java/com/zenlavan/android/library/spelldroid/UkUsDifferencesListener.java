/*
 * Stores "OK" under the key uk_us_differences in the activity's preferences whenever a dialog
 * button is clicked, whichever button it was.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class UkUsDifferencesListener implements DialogInterface.OnClickListener {
	
	private ActivityEntryPoint activity;
	
	UkUsDifferencesListener(ActivityEntryPoint activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor ed = activity.prefs.edit();
		ed.putString("uk_us_differences", "OK");
		// commit() saves synchronously, and repeat clicks overwrite the same value.
		ed.commit();
	}
}
