package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * Speaks the current word when the speak button is clicked.
 */
final class SpeakClickListener implements View.OnClickListener {

	private ActivityGame game;

	SpeakClickListener(ActivityGame game) {
		this.game = game;
	}

	public final void onClick(View v) {
		if (game instanceof ActivityJumbleItGame) {
			// Jumble It only speaks the word by itself when the answer is shown
			((ActivityJumbleItGame) game).speakCurrentWord();
		} else {
			game.speakWord();
		}
	}
}
