/*
 * Opens the word editor for a tapped word, but only when the list editor's input passes
 * validateInput. The list is saved first, and then an ACTION_EDIT intent carries the tapped row id
 * and the editor's listId as extras.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EditWordItemClickListener implements AdapterView.OnItemClickListener {

	private ActivityListEditor activity;
	
	EditWordItemClickListener(ActivityListEditor activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		
		if (activity.validateInput()) {
		
		// Saving before the word editor starts stores any pending list changes while this screen
		// sits in the background.
		activity.saveList();

		Intent i = new Intent(activity, ActivityWordEditor.class);
		i.setAction(Intent.ACTION_EDIT);
		i.putExtra("com.zenlavan.android.spelldroid.WORD_KEY", id);
		i.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", activity.listId);
		activity.startActivity(i);
		
		}
		
	}
	
}
