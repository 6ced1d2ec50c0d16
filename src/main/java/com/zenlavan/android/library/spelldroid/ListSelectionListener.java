/*
 * Saves the id of whichever row the user selects as the "selected_list" preference.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

final class ListSelectionListener implements AdapterView.OnItemSelectedListener {
	
	private ActivityEntryPoint activity;
	
	ListSelectionListener(ActivityEntryPoint activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		// Uses the default shared preferences rather than the activity's prefs field, and stores
		// the id as a string; a row id of 3 becomes "3".
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		ed.putString("selected_list", String.valueOf(id));
		ed.commit();
	}

	/**
	 * Clearing the selection leaves the stored value unchanged.
	 */
	public final void onNothingSelected(AdapterView parent) {}
}
