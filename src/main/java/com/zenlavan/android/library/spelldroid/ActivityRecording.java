/*
 * Records the spoken form of the word passed in the "word" extra while a "speak now" dialog is on
 * screen. Each resume builds a path from the recordings directory and a file name derived from the
 * word, checks that external storage is mounted, shows dialog 9 and starts the shared recorder;
 * each pause stops it. Cancelling the dialog finishes the activity, and storage or recorder
 * failures end it with a toast.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.zenlavan.android.lib.sound.SoundRecorder;
import com.zenlavan.android.spelldroid.R;

import java.io.IOException;

public class ActivityRecording extends Activity {
	SoundRecorder recorder = SoundRecorder.INSTANCE;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.crashreport.client.BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");
	}
	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		AlertDialog dialog = null;
		switch (dialogId) {
		case 9:
			// Pressing OK goes to RecordingDismissListener; cancelling the dialog finishes the
			// activity.
			RecordingDismissListener dismiss = new RecordingDismissListener(this);
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_btn_speak_now).setTitle(
					R.string.speak_now).setPositiveButton(R.string.ok, dismiss).setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(final DialogInterface d) {
							finish();
						}
					}).create();
			break;
		}
		return dialog;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Recording stops whenever the screen leaves the foreground, including when the activity
		// finishes.
		recorder.stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		final Intent intent = getIntent();
		final String word = intent.getStringExtra("word");
		try {
			String path = Recordings.recordingsDir;
			String fileName = RecordingFiles.toRecordingFileName(word);
			String recordPath = path + fileName;
			String sdState = Environment.getExternalStorageState();
			// Recording starts only on mounted external storage; otherwise the activity ends with
			// a toast.
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				showDialog(9);
				recorder.record(recordPath);
			} else {
				Toast.makeText(ActivityRecording.this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (IOException | RuntimeException e) { // a folder not written to, or the microphone busy
			Toast.makeText(ActivityRecording.this, R.string.unable_to_save_recording_to_sdcard,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
