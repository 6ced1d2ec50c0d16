/*
 * Reacts to tab switches on the list management screen: opening the downloadable tab with no lists
 * shows dialog 5, and opening the installed tab refreshes its cursor.
 */
package com.zenlavan.android.library.spelldroid;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
	
	private ActivityListManagement management;
	
	TabChangeListener(ActivityListManagement management) {
		this.management = management;
	}

	@Override
	public final void onTabChanged(String tabId) {
		
		// Dialog 5 appears when the adapter is null or empty, and also when a null reference
		// throws.
		if (tabId.equals("Downloadable_Lists")) {
			try {
				if (management.downloadableListView.getAdapter() != null) {
				if(management.downloadableListView.getAdapter().isEmpty()) {
					management.showDialog(5);
				}
				} else {
					management.showDialog(5);
				}
			} catch (NullPointerException e) {
				management.showDialog(5);
			}
		}
		else if (tabId.equals("Installed_Lists")) {
			// Requery errors are swallowed so a tab switch is not interrupted.
			try { management.installedCursor.requery(); } catch (Exception e) { }
		}
		
	}

}
