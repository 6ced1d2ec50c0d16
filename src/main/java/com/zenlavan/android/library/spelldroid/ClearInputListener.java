/*
 * Empties the spelling game's answer box on click by setting its text to an empty string.
 */
package com.zenlavan.android.library.spelldroid;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {

	private ActivitySpellItGame game;
	
	ClearInputListener(ActivitySpellItGame game) {
		this.game = game;
	}
	
	@Override
	public final void onClick(View v) {
		
		game.answerBox.setText("");
		
	}
	
}
