/*
 * When a dialog button is clicked, stops QuestionsService and then finishes the activity.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	
	private ActivityEntryPoint activity;
	
	ExitDialogListener(ActivityEntryPoint activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Any exception from stopping the service is swallowed, so finish() still runs and the
			// activity closes.
			activity.stopService(new Intent(activity.getApplicationContext(), QuestionsService.class));
		} catch (Exception e) {}
		activity.finish();
	}
}
