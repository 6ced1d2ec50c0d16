package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the context menu of an installed list when its row is clicked.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

	private ActivityListManagement management;
	
	ListItemClickListener(ActivityListManagement management) {
		this.management = management;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		management.openContextMenu(v);
	}
	
}
