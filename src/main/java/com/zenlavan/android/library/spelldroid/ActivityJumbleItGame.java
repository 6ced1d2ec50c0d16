/*
 * Runs a jumble variant of the base game: each question shows the current word's letters shuffled,
 * optionally padded with random lowercase letters, and the player types into answerEdit, which
 * AnswerWatcher observes. speakWord is overridden as a no-op, so the base game's calls to it after
 * each new question stay silent. The word is heard only through showAnswer or speakCurrentWord,
 * which both call the base implementation directly. The preferences add a wildcard count and a
 * dynamic misspellings flag to the base settings.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.lib.utilities.TextUtils;
import com.zenlavan.android.spelldroid.R;

public class ActivityJumbleItGame extends ActivityGame {

    private Animation alphaInAnimation;

    private TextView jumbledWordView;

    private ImageButton deleteButton;

    protected EditText answerEdit;

    boolean dynamicMisspellings;

    private int wildcardCount;

    boolean questionReady;

    @Override
    protected final void initViews() {
        setContentView(R.layout.jumble_it_game);

        alphaInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);

        answerEdit = (EditText) findViewById(R.id.answer_edit_box);
        jumbledWordView = (TextView) findViewById(R.id.jumbled_word);

        deleteButton = (ImageButton) findViewById(R.id.delete_button);
    }

    @Override
    public final void setButtonListeners() {
        super.setButtonListeners();

        answerEdit.addTextChangedListener(new AnswerWatcher(this));

        deleteButton.setOnClickListener(new JumbleItClearInputListener(this));

    }

    @Override
    protected final void loadPreferences() {
        super.loadPreferences();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The number of extra random letters mixed into each jumble; the default "0" adds none.
        wildcardCount = Integer.valueOf(sp.getString("wildcard", "0"));
        dynamicMisspellings = sp.getBoolean("dynamic_misspellings", false);
    }

    @Override
    protected final void showNextQuestion() {

        super.showNextQuestion();

        try {

            questionReady = true;

            // Clears the shake animation that showAnswer left on this view for the previous word.
            jumbledWordView.setAnimation(null);

            // Empties and re-enables the box that showAnswer disabled.
            answerEdit.setText("");
            answerEdit.setEnabled(true);

            { //Create and set the jumbled word

                {

                    StringBuilder wordBuilder = new StringBuilder(questionsService.getCurrentWord().getSpelling());

                    for (int i = 0; i < wildcardCount; i++) {

                        // 97 is 'a' and Math.random() * 26 lies in [0, 26), so the cast gives 0 to
                        // 25 and a letter from 'a' to 'z'; for example, 0.5 gives 13, which is
                        // 'n'.
                        char wildcard = (char) (97 + (int) (Math.random() * 26));

                        wordBuilder.append(wildcard);
                    }

                    // For "cat" with wildcardCount 2, this is five characters, such as "catqd",
                    // before shuffling, so the player sees five letters and two are decoys.
                    String jumble = wordBuilder.toString();
                    jumble = TextUtils.shuffle(jumble);

                    jumbledWordView.setText(jumble);
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, R.string.error_accessing_service, Toast.LENGTH_LONG).show();
            finish();
        }

        try {
            // Fades the new definition in; animation failures are ignored.
            definitionView.startAnimation(alphaInAnimation);
        } catch (Exception e) {

        }
    }

    @Override
    protected final void onRoundReset() {
    }

    @Override
    protected final void showAnswer() {
        // Calls the base speakWord, bypassing this class's no-op, so the word is spoken as the
        // answer is revealed.
        super.speakWord();
        // Disabled so no further typing happens once the answer is shown.
        answerEdit.setEnabled(false);
        jumbledWordView.setText(questionsService.getCurrentWord().getSpelling());

        try {
            jumbledWordView.startAnimation(shakeAnimation);
        } catch (Exception e) {

        }
    }

    @Override
    public final void speakWord() {
        // The word is only spoken when the answer is shown
    }

    // Speaks the word through the base game, bypassing the override above
    void speakCurrentWord() {
        super.speakWord();
    }
}
