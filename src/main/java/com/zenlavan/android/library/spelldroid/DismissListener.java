package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing on click.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	private StatsItemClickListener listener;
	
	DismissListener(StatsItemClickListener listener) { 
		this.listener = listener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	}	
}
