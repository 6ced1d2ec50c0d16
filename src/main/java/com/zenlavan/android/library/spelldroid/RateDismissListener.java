/*
 * On a click, sends the rating through ActivityRate.sendRating and then closes that activity.
 */
package com.zenlavan.android.library.spelldroid;

import android.view.View;

final class RateDismissListener implements View.OnClickListener {
	
	private ActivityRate rate;
	
	RateDismissListener(ActivityRate rate) {
		this.rate = rate;
	}
	
	public final void onClick(View v) {
		ActivityRate.sendRating(rate);
		rate.finish();
	}
}
