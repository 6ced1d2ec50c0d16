/*
 * Handles the confirm button of a delete dialog: it removes the chosen installed list from the
 * database, then refreshes the management activity's installed-lists view.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

final class DeleteListListener implements DialogInterface.OnClickListener {

	private final AdapterView.AdapterContextMenuInfo info;
	private ActivityListManagement management;
	
	DeleteListListener(ActivityListManagement management, final AdapterView.AdapterContextMenuInfo info) {
		this.management = management;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		
		management.database.deleteList(info.id);
		
		Toast.makeText(management, R.string.list_deleted, Toast.LENGTH_SHORT).show();

		// The requery must come after the delete so the cursor drops the removed row before the
		// adapter redraws from it.
		management.installedCursor.requery();
		management.installedAdapter.notifyDataSetChanged();
		
	}
	
}
