/*
 * Turns the choice made in the list-type dialog into a list request on the management activity.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;

final class ListTypeDialogListener implements DialogInterface.OnClickListener {

	private ActivityListManagement management;
	
	ListTypeDialogListener(ActivityListManagement management) {
		this.management = management;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 requests "official" lists, 1 requests "mine" and 2 requests "shared"; any other
		// index is ignored.
		switch(which) {
		case 0 : ActivityListManagement.requestLists(management, "official"); break;
		case 1 : ActivityListManagement.requestLists(management, "mine"); break;
		case 2 : ActivityListManagement.requestLists(management, "shared"); break;
		}
	}
	
}
