package com.zenlavan.android.library.spelldroid;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * Checks the answer after every edit, but only while a round is active.
 */
final class SpellInputWatcher implements TextWatcher {

	private ActivitySpellItGame game;
	
	SpellInputWatcher(ActivitySpellItGame game) {
		this.game = game;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
		try {

			if (game.roundActive) {

				// Normalized to lower case for comparison
				String spelling = game.questionsService.getCurrentWord().getSpelling().toLowerCase();
				String misspellings[] = game.questionsService.getCurrentWord().getMisspellings();
				// The answer is trimmed and lower-cased, so " Cat " matches "cat". The spelling is
				// lower-cased but not trimmed.
				String typed = game.answerBox.getText().toString().toLowerCase().trim();
				
				// If enabled, give a warning when a commonly misspelled answer is typed in
				if (game.dynamicMisspellings) {
					for (String misspelling : misspellings) {
						// The empty check keeps a blank answer from matching an empty entry. One
						// toast shows per matching entry, so duplicate entries show it twice.
						if (misspelling.toLowerCase().equals(typed) && !misspelling.toLowerCase().equals("")) {
							
							Toast t = Toast.makeText(game, R.string.common_misspelling, Toast.LENGTH_SHORT);
							t.setGravity(Gravity.CENTER,
									t.getXOffset() / 2, t.getYOffset() / 2);
							t.show();
						}
					}
				}

				// If the user entered answer in the text box matches the spelling, trigger "showCorrectAnswer" routine
				if (typed.equals(spelling)) {
					
					// Cleared before showCorrectAnswer, so later edits to the box cannot trigger
					// it again.
					game.roundActive = false;
					
					game.showCorrectAnswer();

				}

			}
		} catch (NullPointerException e) {
		}
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
