/*
 * Shows one word list's name, language and known flag, and lists its words with per-row controls,
 * all read from WordDatabase. onCreate takes the list id from a VIEW intent and opens the
 * database. Each time the activity becomes visible, onStart queries the list row and its words and
 * binds the words through a SimpleCursorAdapter with StatisticsRowBinder. The shared wordsCursor
 * and wordsAdapter are requeried and refreshed after a recording is deleted or request code 6
 * returns. speak plays a stored recording in place of text-to-speech when one exists, and editing
 * the list requires a valid device license.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.lib.activity.ActivityTTS;
import com.zenlavan.android.library.phonelicenses.LicenseRequiredDialog;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

import java.io.File;

/**
 * Classes managing the statistics of a list.
 */
public class ActivityListStatistics extends ActivityTTS {
	/**
	 * Taken from the LIST_KEY extra of a VIEW intent, and 1 when that extra is absent.
	 */
	protected long listId;
	protected SimpleCursorAdapter wordsAdapter;
	/**
	 * Assigned in onStart, so it is null until the first start; deleteRecording and
	 * onActivityResult requery it to refresh the rows.
	 */
	protected Cursor wordsCursor;
	protected WordDatabase database;
	protected CheckBox knownCheckBox;

	/**
	 * Deletes the recording of the given word and refreshes the list.
	 */
	static void deleteRecording(final ActivityListStatistics statistics, final String word) {
		// The path joins recordingsDir with the file name derived from the word; the delete result
		// is ignored and the list is refreshed either way.
		new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(word)).delete();
		statistics.wordsCursor.requery();
		statistics.wordsAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void speak(final String text) {
		// When a recording exists, any exception from playing it is swallowed, so nothing is heard
		// and text-to-speech is not tried.
		if (RecordingFiles.recordingExists(text)) {
			try {
				super.speakFromFile(text,
						new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(text)));
			} catch (final Exception e) {
			}
		} else
			super.speak(text);
	}
	/**
	 * List view for the words in the list.
	 */
	private ListView wordsListView;
	private TextView nameView;
	private TextView languageView;
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result for request code 6 refreshes the words, whatever resultCode is.
		case 6:
			// Refresh the list.
			wordsCursor.requery();
			wordsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Upload errors using POST.
		com.crashreport.client.BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");
		setContentView(R.layout.list_statistics);
		wordsListView = (ListView) findViewById(R.id.list_statistics_words_list_view);
		nameView = (TextView) findViewById(R.id.list_name);
		languageView = (TextView) findViewById(R.id.list_language);
		knownCheckBox = (CheckBox) findViewById(R.id.list_checkbox);
		final String action = getIntent().getAction();
		if (action.equals(Intent.ACTION_VIEW))
			listId = getIntent().getLongExtra("com.zenlavan.android.spelldroid.LIST_KEY", 1L);
		else
			finish();
		try {
			// If opening fails with SQLException, the user sees a toast and the activity finishes.
			database = new WordDatabase(this);
			database.open();
		} catch (final SQLException sqlex) {
			Toast.makeText(getApplicationContext(), R.string.unable_to_connect_to_the_database,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}
	@Override
	protected Dialog onCreateDialog(final int dialogCode) {
		Dialog dialog = null;
		switch (dialogCode) {
		// Dialog 4 is requested when the license check fails; every other code yields null.
		case 4:
			dialog = LicenseRequiredDialog.createLicenseRequiredDialog(this);
			break;
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_statistics_menu, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			database.close();
		} catch (final Exception ex) {
		}
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_item_modify_list:
			// Without a valid device id the edit screen is not opened and the license dialog is
			// shown instead.
			if (PhoneLicenseManager.getInstance().isDeviceIdValid()) {
				final Intent intent = new Intent(this, ActivityListEditor.class);
				intent.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", listId);
				intent.setAction(android.content.Intent.ACTION_EDIT);
				startActivity(intent);
				return true;
			} else
				showDialog(4);
		}
		// Also reached after the license dialog is shown, so that path returns false too.
		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Show the list name
		final Cursor listCursor = database.queryList(listId, false);
		startManagingCursor(listCursor);
		if (listCursor.moveToFirst()) {
			nameView.setText(listCursor.getString(2));
			languageView.setText(listCursor.getString(1));
			knownCheckBox.setChecked(listCursor.getInt(4) == 0 ? false : true);
		}
		wordsCursor = database.queryWords(listId, new String[] { "_id", "definition", "spelling", "known" }, true);
		startManagingCursor(wordsCursor);
		// Pairs with the view ids by position: spelling feeds the name, speak, record and
		// record_delete views, definition the definition, known the checkbox and _id the info
		// view; StatisticsRowBinder controls how each value is shown.
		final String[] from = new String[] { "spelling", "definition", "known", "spelling", "_id", "spelling",
				"spelling" };
		wordsAdapter = new SimpleCursorAdapter(this, R.layout.row_item_with_checkbox, wordsCursor, from,
				new int[] { R.id.row_item_name, R.id.definition, R.id.row_item_checkbox, R.id.speak, R.id.info,
						R.id.record,R.id.record_delete});
		wordsListView.setAdapter(wordsAdapter);
		wordsAdapter.setViewBinder(new StatisticsRowBinder(this));
		// Attached after the stored flag is applied, so on the first start applying that flag does
		// not fire the listener.
		knownCheckBox.setOnCheckedChangeListener(new KnownWordToggleListener(this));
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
