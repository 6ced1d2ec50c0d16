/*
 * Carries out a confirmed database reset: it recreates the management activity's database, then
 * requeries the installed-lists cursor and notifies its adapter so the list shows the new
 * contents.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

final class ResetDatabaseListener implements DialogInterface.OnClickListener {

	private ActivityListManagement management;
	
	ResetDatabaseListener(ActivityListManagement management) {
		this.management = management;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The success toast appears before the refresh, so a failing requery shows it and then the
		// failure toast; any exception is caught here.
		try {
		management.database.recreate();
		Toast.makeText(management, R.string.reset_successful, Toast.LENGTH_LONG).show();
		management.installedCursor.requery();
		management.installedAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Toast.makeText(management, R.string.reset_failed, Toast.LENGTH_LONG).show();
		}
	}

}
