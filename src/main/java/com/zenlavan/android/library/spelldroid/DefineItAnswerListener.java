package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * This is the answer listener for when the player clicks on an answer in the list.
 * We need to process their answer, and then move on to the next question.
 */
final class DefineItAnswerListener implements AdapterView.OnItemClickListener {
	
    private ActivityDefineItGame game;
    
    DefineItAnswerListener(ActivityDefineItGame game) {
        this.game = game;
    }
    
    public final void onItemClick(AdapterView av, View v, int index, long id) {
        if (game.wordsLoaded) {
            if (game.questionsService.hasCurrentWord()) {
                if (((String)game.adapter.getItem(index)).equals(game.questionsService.getCurrentWord().getSpelling())) {
                    game.showCorrectAnswer();
                } else {
                    ((TextView)v).setText(((TextView)v).getText() + " " + String.valueOf('\u2716'));
                    game.showWrongAnswer();
                }
            }
        }
    }
}
