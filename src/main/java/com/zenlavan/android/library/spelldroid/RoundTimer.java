package com.zenlavan.android.library.spelldroid;

import android.os.CountDownTimer;

/**
 * The clock of one round. It keeps the time left in the game and moves the pie clock; when the
 * time runs out the answer counts as wrong.
 */
final class RoundTimer extends CountDownTimer {

	private ActivityGame game;
	private long total;

	RoundTimer(ActivityGame game, long millis, long total) {
		super(millis, 100);
		this.game = game;
		this.total = total;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		game.clockTime = millisUntilFinished;
		game.clockView.setProgress(360f * (total - millisUntilFinished) / total,
				(int) (millisUntilFinished / 1000));
	}

	@Override
	public final void onFinish() {
		game.clockTime = 0;
		game.clockView.setProgress(360f, 0);
		if (game.vibrationEnabled) {
			game.vibrator.vibrate(300);
		}
		game.showWrongAnswer();
	}
}
