package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * This manages clicks on the delete recording button of each word.
 */
final class DeleteRecordingClickListener implements View.OnClickListener {
	
	private StatisticsRowBinder statisticsRowBinder;
	private final String word;
	
	DeleteRecordingClickListener(StatisticsRowBinder statisticsRowBinder, String word) { 
		this.statisticsRowBinder = statisticsRowBinder;
		this.word = word;
	}
	
	public final void onClick(View v) {
		ActivityListStatistics.deleteRecording(statisticsRowBinder.activity, word);
	}
	
	
}
