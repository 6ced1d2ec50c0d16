/*
 * Opens ActivityRecording for one word, passing the word as the "word" extra, and starts it from
 * the row binder's activity so the result returns there.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Intent;
import android.view.View;

/**
 * This manages clicks on the record button of each word.
 */
final class RecordWordClickListener implements View.OnClickListener {
	
	private StatisticsRowBinder statisticsRowBinder;
	private final String word;
	
	RecordWordClickListener(StatisticsRowBinder statisticsRowBinder, String word) { 
		this.statisticsRowBinder = statisticsRowBinder;
		this.word = word;
	}
	
	public final void onClick(View v) {
		Intent i = new Intent(statisticsRowBinder.activity, ActivityRecording.class);
		i.putExtra("word", word);
		// The result comes back to that activity's onActivityResult with request code 6.
		statisticsRowBinder.activity.startActivityForResult(i, 6);
	}
}
