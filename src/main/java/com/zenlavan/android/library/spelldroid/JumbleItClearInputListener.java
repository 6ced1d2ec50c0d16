package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * This manages clicks on the ClearInput button.
 */
final class JumbleItClearInputListener implements View.OnClickListener {
	
	private ActivityJumbleItGame game;
	
	/**
	 * @param game The ActivityJumbleItGame instance that this JumbleItClearInputListener acts on.
	 */
	JumbleItClearInputListener(ActivityJumbleItGame game) { 
		this.game = game;
	}
	
	public final void onClick(View v) {
		// Empties the answer box of the game given to the constructor.
		game.answerEdit.setText("");
	}	
}
