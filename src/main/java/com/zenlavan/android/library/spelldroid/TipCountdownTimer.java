/*
 * Rotates help tips on the management screen, showing the next help message as HTML on each tick
 * and clearing the text when finished.
 */
package com.zenlavan.android.library.spelldroid;

import android.os.CountDownTimer;
import android.text.Html;

final class TipCountdownTimer extends CountDownTimer {

	private ActivityListManagement management;
	
	TipCountdownTimer(ActivityListManagement management) {
		// 30000 ms in total with a 3000 ms interval gives about ten tips.
		super(30000, 3000);
		this.management = management;
	}
	
	@Override
	public final void onFinish() {
		management.helpSwitcher.setText("");
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		management.helpSwitcher.setText(Html.fromHtml(ActivityListManagement.nextHelpMessage()));
	}
	
}
