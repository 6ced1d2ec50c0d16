/*
 * Stores "OK" under the key change_log_1_3_0 in the activity's preferences whenever a dialog
 * button is clicked, whichever button it was.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ChangeLogAcknowledgeListener implements DialogInterface.OnClickListener {
	
	private ActivityEntryPoint activity;
	
	ChangeLogAcknowledgeListener(ActivityEntryPoint activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor ed = activity.prefs.edit();
		ed.putString("change_log_1_3_0", "OK");
		// commit() writes synchronously, so the flag is saved before onClick returns.
		ed.commit();
	}
}
