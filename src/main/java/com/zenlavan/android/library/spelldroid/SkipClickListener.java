package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * Skips the current question: a skip counts as a wrong answer.
 */
final class SkipClickListener implements View.OnClickListener {

	private ActivityGame game;

	SkipClickListener(ActivityGame game) {
		this.game = game;
	}

	public final void onClick(View v) {
		game.showWrongAnswer();
	}
}
