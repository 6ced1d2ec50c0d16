package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stops the recording when its dialog is closed and returns to the statistics.
 */
final class RecordingDismissListener implements DialogInterface.OnClickListener {

	private ActivityRecording activity;
	
	RecordingDismissListener(ActivityRecording activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.recorder.stop();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
}
