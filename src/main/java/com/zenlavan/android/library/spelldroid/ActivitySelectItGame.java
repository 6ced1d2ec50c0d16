/*
 * Quiz screen where the player picks the correct spelling from a list of candidate words supplied
 * by questionsService. Each new question rebuilds the list adapter from getWords, re-enables the
 * list and sets ready; onRoundReset and setNotReady clear it. showAnswer finds the correct word's
 * row and slides it right with a bouncing animation.
 */
package com.zenlavan.android.library.spelldroid;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * Classes implementing the select it game.
 */
public class ActivitySelectItGame extends ActivityGame {
	ArrayAdapter adapter;
	boolean ready = true;
	private ListView listView;

	/**
	 * Static helper that clears the ready flag of the given game.
	 */
	static void setNotReady(final ActivitySelectItGame game) {
		game.ready = false;
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.select_it_game);
		listView = (ListView) findViewById(R.id.list);
	}
	@Override
	public final void setButtonListeners() {
		super.setButtonListeners();
		listView.setOnItemClickListener(new SelectItemClickListener(this));
	}
	@Override
	protected final void showNextQuestion() {
		super.showNextQuestion();
		try {
			listView.setAnimation(null);
			adapter = null;
			adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
					questionsService.getWords());
			listView.setAdapter(adapter);
			// Re-enabled and marked ready for each new question.
			listView.setEnabled(true);
			ready = true;
		} catch (final Exception ex) {
			Toast.makeText(this, R.string.error_accessing_service, Toast.LENGTH_LONG).show();
			finish();
		}
		try {
			// A failed layout animation is ignored and the question stays usable.
			listView.startLayoutAnimation();
		} catch (final Exception ex) {
		}
	}
	@Override
	protected final void showAnswer() {
		try {
			// Retrieve the correct answer.
			final int position = adapter.getPosition(questionsService.getCurrentWord().getSpelling());
			// getChildAt counts only visible rows, so the adapter index is offset by the first
			// visible position: answer at index 7 with row 5 at the top is child 2. If the row is
			// off screen, the exception is caught and no animation runs.
			final TextView currentView = (TextView) listView.getChildAt(position - listView.getFirstVisiblePosition());
			final View parent = (View) currentView.getParent();
			final float width = parent.getWidth();
			final Paint paint = currentView.getPaint();
			final float textWidth = paint.measureText(currentView.getText().toString());
			// Moves the text so it stops 20 px short of the parent's right edge: in a 480-wide
			// parent a word 100 wide moves 360.
			final Animation animation = new TranslateAnimation(0, width - textWidth - 20, 0, 0);
			animation.setDuration(1000);
			animation.setStartOffset(300);
			// Keeps the row at its end position after the animation.
			animation.setFillAfter(true);
			animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
					android.R.anim.bounce_interpolator));
			currentView.startAnimation(animation);
		} catch (final Exception ex) {
		}
	}
	@Override
	protected final void onRoundReset() {
		ready = false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// A restarted game shows a new question instead of the old one.
		showNextQuestion();
	}
}
