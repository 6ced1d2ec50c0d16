package com.zenlavan.android.library.spelldroid;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of the end of game statistics: one label for each word played.
 */
final class StatisticsAdapter extends ArrayAdapter {

	private ActivityStatsDiaplay activity;

	StatisticsAdapter(ActivityStatsDiaplay activity, Context context, List items) {
		super(context, android.R.layout.simple_list_item_1, items);
		this.activity = activity;
	}
}
