package com.zenlavan.android.library.spelldroid;

import android.view.View;

/**
 * This manages clicks on the ClearInput button.
 */
final class ClearInputListener2 implements View.OnClickListener {
	
	private ActivityJumbleItGame game;
	
	/**
	 * @param game The ActivityJumbleItGame instace that this ClearInputListener2 acts on.
	 */
	ClearInputListener2(ActivityJumbleItGame game) { 
		this.game = game;
	}
	
	public final void onClick(View v) {
		game.answerEdit.setText("");
	}	
}
