/*
 * Handles the add-word button on the list editor: once the activity's input validates, it saves
 * the list and opens the word editor in insert mode, passing the list's id as an extra.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Intent;
import android.view.View;

final class AddWordClickListener implements View.OnClickListener {

	private ActivityListEditor activity;
	
	AddWordClickListener(ActivityListEditor activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		// When validation fails the click does nothing, so no save happens and no editor opens.
		if (activity.validateInput()) {
		
		activity.saveList();
		
		Intent i = new Intent(activity, ActivityWordEditor.class);
		i.setAction(Intent.ACTION_INSERT);
		i.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", activity.listId);
		activity.startActivity(i);
		
		}
		
	}
	
}
