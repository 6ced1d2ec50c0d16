package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * This manages clicks on the speak button of each word.
 */
final class SpeakWordClickListener implements View.OnClickListener {
	
	private StatisticsRowBinder statisticsRowBinder;
	private final String word;
	
	SpeakWordClickListener(StatisticsRowBinder statisticsRowBinder, String word) { 
		this.statisticsRowBinder = statisticsRowBinder;
		this.word = word;
	}
	
	public final void onClick(View v) {
		statisticsRowBinder.activity.speak(word);
	}
	
	
}
