package com.zenlavan.android.library.spelldroid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects a game to the {@link QuestionsService} and shows the first question once it is bound.
 */
final class GameServiceConnection implements ServiceConnection {

	private ActivityGame game;

	GameServiceConnection(ActivityGame game) {
		this.game = game;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		game.questionsService = ((QuestionsBinder) binder).service;
		game.showNextQuestion();
		game.speakWord();
	}

	public final void onServiceDisconnected(ComponentName name) {
	}
}
