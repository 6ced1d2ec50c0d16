package com.zenlavan.android.library.spelldroid;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.zenlavan.android.spelldroid.R;

/**
 * This uses the {@link ViewBinder} to bind the rows of the word statistics list: the speak,
 * info, record and delete recording buttons, and the known check box.
 * 
 * This follows the ViewBinder pattern to make the overall class size more manageable.
 */
final class StatisticsRowBinder implements SimpleCursorAdapter.ViewBinder {

	final ActivityListStatistics activity;
	
	StatisticsRowBinder(ActivityListStatistics activity) { 
		this.activity = activity;
	}
	
	/**
	 * Implementation of Cursor.ViewBinder method to modify the presentation of the speak image, 
	 * and the info image, so when we speak/show stats on the word displayed in that row, we are 
	 * looking at the correct spelling.
	 */
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		int knownIndex = cursor.getColumnIndex("known");
		
		// Buttons are matched by view id before the column check. Returning true stops the
		// adapter's default binding for that view.
		if (view.getId() == R.id.speak) {
			final String spelling = cursor.getString(columnIndex);
			view.setOnClickListener(new SpeakWordClickListener(this, spelling));
			return true;
		} else if (view.getId() == R.id.info) {
			final long id = cursor.getLong(columnIndex);
			view.setOnClickListener(new WordInfoClickListener(this, id));
			return true;
		} else if (view.getId() == R.id.record) {
		    final String spelling = cursor.getString(columnIndex);
		    ImageButton recordButton = (ImageButton) view;
		    boolean recordingExists = RecordingFiles.recordingExists(spelling);
		    // Exactly one of record and delete is visible per row, depending on whether a
		    // recording exists. Both branches set visibility because row views are reused.
		    if (!recordingExists) {
		        recordButton.setOnClickListener(new RecordWordClickListener(this, spelling));
		        recordButton.setVisibility(View.VISIBLE);
		    } else {
		        recordButton.setVisibility(View.GONE);
		    }
		    return true;
    	 } else if (view.getId() == R.id.record_delete) {
         	 final String spelling = cursor.getString(columnIndex);
         	 ImageButton recordButton = (ImageButton) view;
         	 boolean recordingExists = RecordingFiles.recordingExists(spelling);
         	 if (recordingExists) {
         	     recordButton.setOnClickListener(new DeleteRecordingClickListener(this, spelling));
         	     recordButton.setVisibility(View.VISIBLE);
         	 } else {
         	     recordButton.setVisibility(View.GONE);
         	 }
         	 return true;
    	 } else if (columnIndex == knownIndex) {
			final CheckBox cb = (CheckBox)view;
			boolean isKnown = cursor.getInt(knownIndex) != 0 ? true : false;
			// Column 0 is taken to be the word id.
			long id = cursor.getLong(0);
			cb.setTag(R.string.list_statistics_WORD_TAG, Long.valueOf(id));
			cb.setChecked(isKnown);
			
			cb.setOnClickListener(new KnownWordCheckListener(this));
			// While the activity's knownCheckBox is checked, the row boxes cannot be changed.
			cb.setEnabled(!activity.knownCheckBox.isChecked());
			return true;
		}
		// False lets the adapter bind any other view in its default way.
		return false;
	}
}
