package com.zenlavan.android.library.spelldroid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects a game to the {@link QuestionsService}, starts a new game when the game was opened for one
 * and shows the first question.
 */
final class GameServiceConnection implements ServiceConnection {

	private ActivityGame game;

	GameServiceConnection(ActivityGame game) {
		this.game = game;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder) {
		game.questionsService = ((QuestionsBinder) binder).service;
		if (QuestionsService.ACTION_NEW_GAME.equals(game.getIntent().getAction())) {
			// Android hands a later game the binder it cached: the new game starts here, not in onBind
			game.questionsService.restart();
		}
		game.showNextQuestion();
		game.speakWord();
	}

	public final void onServiceDisconnected(ComponentName name) {
	}
}
