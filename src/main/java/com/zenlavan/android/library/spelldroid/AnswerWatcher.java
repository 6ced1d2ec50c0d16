package com.zenlavan.android.library.spelldroid;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * When the text in the box changes, we check to see if it equals the correct answer.  If it
 * does, we move on to the next question.  If it matches a known misspelling, we show a hint. 
 */
final class AnswerWatcher implements TextWatcher {
	private ActivityJumbleItGame game;
	
	AnswerWatcher(ActivityJumbleItGame game) {
		this.game = game;
	}
	
	/**
	 * Before we know the text in the box has changed.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	/**
	 * When we know the text in the box has changed.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	/**
	 * After the text in the box has changed.
	 */
	public final void afterTextChanged(Editable s) {
		if (game.questionReady == true) {
			try {
				String currentWord = game.questionsService.getCurrentWord().getSpelling().toLowerCase();
				
				String[] targetMisspellings = game.questionsService.getCurrentWord().getMisspellings();
				
				// The box text is read from answerEdit, not the Editable argument. It is
				// lowercased and trimmed, so case and surrounding spaces never affect a match.
				String answerStr = game.answerEdit.getText().toString().toLowerCase().trim();
				if (game.dynamicMisspellings) {
					for (String misspelling : targetMisspellings) {
						if (misspelling.toLowerCase().equals(answerStr)) {
							// An empty misspelling entry would match an empty box, so no hint is
							// shown for it.
							if (!misspelling.toLowerCase().equals("")) {
								Toast misspellingToast = Toast.makeText(game, R.string.common_misspelling, Toast.LENGTH_SHORT);
								// Centres the toast, using half of its default offsets.
								misspellingToast.setGravity(Gravity.CENTER, misspellingToast.getXOffset() / 2, misspellingToast.getYOffset() / 2);
								misspellingToast.show();
							}
						}
					}
				}
				
				if (answerStr.equals(currentWord)) {
					// The flag is cleared before the answer is shown, so further edits while it is
					// on screen do not match again.
					game.questionReady = false;
					game.showCorrectAnswer();
				}
			} catch (NullPointerException e) { }
		}
	}
}
