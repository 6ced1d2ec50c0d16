/*
 * Define-it variant of the game: the answer choices appear as a list of words, and a tap goes to
 * DefineItAnswerListener. showNextQuestion asks the inherited questionsService for choices and
 * binds them to a fresh adapter. showAnswer finds the correct spelling's row and slides it toward
 * the right edge with a bounce. wordsLoaded is cleared when a round resets and set again once a
 * set of choices is bound.
 */
package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

import java.util.ArrayList;

public class ActivityDefineItGame extends ActivityGame {

	private ListView listView;
	ArrayAdapter adapter;
	boolean wordsLoaded = true;

	@Override
	public final void initViews() {
		setContentView(R.layout.define_it_game);
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads a new question whenever the activity comes back from being stopped.
		showNextQuestion();
	}

	@Override
	public final void speakWord() {
	}

	@Override
	public final void setButtonListeners() {
		super.setButtonListeners();
		listView.setOnItemClickListener(new DefineItAnswerListener(this));
	}

	@Override
	protected final void showNextQuestion() {
		super.showNextQuestion();
		try {
			listView.setAnimation(null);

			ArrayList words = questionsService.getAnswerChoices();
			// A null result means the list cannot supply enough choices; throwing here leads to
			// the not-enough-words message and finish().
			if (words == null) {
				throw new SpellDroidException(
						"More words are needed in this list");
			}

			adapter = null;
			adapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, words);
			listView.setAdapter(adapter);
			listView.setEnabled(true);
			wordsLoaded = true;

		} catch (SpellDroidException se) {
			Toast.makeText(this, R.string.not_enough_words, Toast.LENGTH_LONG)
					.show();
			finish();
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_accessing_service,
					Toast.LENGTH_LONG).show();
			finish();
		}
		try {
			// The layout animation is attempted even after finish(), and any failure is ignored.
			listView.startLayoutAnimation();
		} catch (Exception ex) {
		}
	}

	@Override
	protected final void showAnswer() {
		super.speakWord();
		try {
			// The correct spelling's adapter position is converted to a child index by subtracting
			// the first visible position, because ListView only holds views for visible rows. If
			// the row is off-screen, getChildAt returns null, the exception is swallowed, and no
			// animation plays.
			int position = adapter.getPosition(questionsService.getCurrentWord().getSpelling());
			TextView answerView = (TextView) listView.getChildAt(position - listView.getFirstVisiblePosition());
			float listWidth = ((View) answerView.getParent()).getWidth();
			float textWidth = answerView.getPaint().measureText(
					answerView.getText().toString());

			// Distance = list width − text width − 20: 480 − 100 − 20 slides the text 360 px so it
			// ends 20 px from the right edge, and fill-after keeps it there.
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					listWidth - textWidth - 20f, 0, 0);
			translateAnimation.setDuration(1000L);
			translateAnimation.setStartOffset(300L);
			translateAnimation.setFillAfter(true);
			Interpolator interpolator = AnimationUtils.loadInterpolator(
					getApplicationContext(), android.R.anim.bounce_interpolator);
			translateAnimation.setInterpolator(interpolator);
			answerView.startAnimation(translateAnimation);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onRoundReset() {
		wordsLoaded = false;
	}
}
