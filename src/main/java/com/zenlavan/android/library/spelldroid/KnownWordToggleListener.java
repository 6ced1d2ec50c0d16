package com.zenlavan.android.library.spelldroid;

import android.widget.CompoundButton;

/**
 * This is the checkbox listener for when the user clicks the box to toggle between known/all words.
 */
final class KnownWordToggleListener implements CompoundButton.OnCheckedChangeListener {
	
    private ActivityListStatistics activity;
    
    KnownWordToggleListener(ActivityListStatistics activity) {
        this.activity = activity;
    }
    
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.database.setListKnown(activity.listId, isChecked);
        activity.wordsCursor.requery();
        activity.wordsAdapter.notifyDataSetChanged();
    }
}
