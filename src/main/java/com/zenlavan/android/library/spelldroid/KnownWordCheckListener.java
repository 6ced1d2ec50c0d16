package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.widget.CheckBox;

import com.zenlavan.android.spelldroid.R;

/**
 * This manages a change in the state of a word known check box.  We update the known state of the word
 * in the database, then we requery our statistics cursor.
 */
final class KnownWordCheckListener implements View.OnClickListener {
	
	private StatisticsRowBinder statisticsRowBinder;
	
	KnownWordCheckListener(StatisticsRowBinder statisticsRowBinder) { 
		this.statisticsRowBinder = statisticsRowBinder;
	}
	
	public final void onClick(View v) {
		// StatisticsRowBinder stores the word id as a Long tag under this key.
		long wordId = ((Long)v.getTag(R.string.list_statistics_WORD_TAG)).longValue();
		statisticsRowBinder.activity.database.resetWord(wordId, ((CheckBox)v).isChecked());
		// The requery rebinds the list so the row shows the new known state.
		statisticsRowBinder.activity.wordsCursor.requery();
	}	
}
