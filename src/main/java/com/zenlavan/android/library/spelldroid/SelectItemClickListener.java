/*
 * Judges a tap in the select-it game: it plays the sound effect if enabled, then, when the
 * activity is ready and has a current word, compares the tapped spelling with that word.
 */
package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SelectItemClickListener
	implements AdapterView.OnItemClickListener {

	private ActivitySelectItGame activity;
	
	SelectItemClickListener(ActivitySelectItGame activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		
		if (activity.isSoundFxEnabled())
			activity.playSoundEffect();
		
		// Taps while not ready or with no current word only play the sound.
		if (activity.ready) {

			if (activity.questionsService.hasCurrentWord()) {

				String spellingClicked = (String) activity.adapter
						.getItem(position);

				// An exact, case-sensitive match shows the correct answer; otherwise a heavy X is
				// appended to the tapped row's text and the wrong answer is shown.
				if (spellingClicked.equals(activity.questionsService.getCurrentWord().getSpelling())) {

					activity.showCorrectAnswer();

				} else {

					((TextView) v).setText(((TextView) v).getText() + " "
							+ String.valueOf('\u2716'));

					activity.showWrongAnswer();

				}

			}

		}
	}
	
}
