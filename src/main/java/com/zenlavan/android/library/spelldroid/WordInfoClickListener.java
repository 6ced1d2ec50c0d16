/*
 * Looks up a word by its id in the activity's database and shows an info dialog titled with the
 * word's spelling, with its statistics as the message.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.AlertDialog;
import android.view.View;

import com.zenlavan.android.spelldroid.R;

/**
 * This manages clicks on the info button of each word, showing its statistics.
 */
final class WordInfoClickListener implements View.OnClickListener {
	
	private StatisticsRowBinder statisticsRowBinder;
	private final long wordId;
	
	WordInfoClickListener(StatisticsRowBinder statisticsRowBinder, long id) { 
		this.statisticsRowBinder = statisticsRowBinder;
		wordId = id;
	}
	
	public final void onClick(View v) {
		// The word is fetched when the button is clicked, so the dialog shows the statistics as
		// they are at that moment.
		Word w = statisticsRowBinder.activity.database.getWord(wordId);
		// The OK button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(statisticsRowBinder.activity)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(w.getSpelling())
		.setMessage(w.getStats(statisticsRowBinder.activity))
		.setPositiveButton(R.string.ok,
				null)
		.show();
	}	
}
