package com.zenlavan.android.library.spelldroid;

import android.os.CountDownTimer;

/**
 * The pause after a wrong answer, while the answer is shown; then the game moves on.
 */
final class TimeoutTimer extends CountDownTimer {

	private ActivityGame game;

	TimeoutTimer(ActivityGame game, long millis) {
		super(millis, millis);
		this.game = game;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		game.proceedToNextQuestion();
	}
}
