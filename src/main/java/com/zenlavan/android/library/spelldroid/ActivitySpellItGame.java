/*
 * Runs one spelling round per question. Each new question clears and re-enables the answer box,
 * puts the current word's spelling into a hidden label and fades the definition in. Showing the
 * answer disables the box, reveals the label and slides it across its parent with a bounce. Typing
 * and clearing are handled by two listener objects that receive this activity. The
 * "dynamic_misspellings" preference is read next to the base class's preferences.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

public class ActivitySpellItGame extends ActivityGame {

    protected EditText answerBox;
    private ImageButton deleteButton;
    private TextView answerLabel;
    private Animation fadeInAnimation;

    /**
     * Read in loadPreferences and false when the key is absent.
     */
    boolean dynamicMisspellings;
    /**
     * Set to true each time a question is shown, and no method in this class sets it back to
     * false.
     */
    boolean roundActive;

    @Override
    protected final void initViews() {
        setContentView(R.layout.spell_it_game);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        answerBox = (EditText) findViewById(R.id.answer_edit_box);
        answerLabel = (TextView) findViewById(R.id.spellIt_answer);
        deleteButton = (ImageButton) findViewById(R.id.delete_button);
    }

    @Override
    public final void setButtonListeners() {
        super.setButtonListeners();

        // Both listeners get this activity so they can reach its answer box.
        answerBox.addTextChangedListener(new SpellInputWatcher(this));

        deleteButton.setOnClickListener(new ClearInputListener(this));
    }

    @Override
    protected final void loadPreferences() {
        super.loadPreferences();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read after super.loadPreferences, so the base settings are already loaded when this flag
        // is set.
        dynamicMisspellings = prefs.getBoolean("dynamic_misspellings", false);
    }

    @Override
    protected final void showNextQuestion() {
        super.showNextQuestion();

        try {
            roundActive = true;
            answerLabel.setVisibility(View.INVISIBLE);
            // Clearing the animation drops the fill-after slide from the last showAnswer, so the
            // label goes back to its starting position before it is shown again.
            answerLabel.setAnimation(null);
            answerLabel.setVisibility(View.INVISIBLE);
            answerBox.setText("");
            answerBox.setEnabled(true);

            // The spelling is set while the label is invisible, so the answer is ready but not
            // revealed until showAnswer. Any failure here ends the activity with a toast.
            answerLabel.setText(questionsService.getCurrentWord().getSpelling());
        } catch (Exception ex) {
            Toast.makeText(this, R.string.error_accessing_service, Toast.LENGTH_LONG).show();
            finish();
        }

        try {
            // A failed fade is ignored so the question stays playable.
            definitionView.startAnimation(fadeInAnimation);
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    protected final void showAnswer() {
        answerBox.setEnabled(false);

        answerLabel.setVisibility(View.VISIBLE);

        try {
            final View parent = (View) answerLabel.getParent();
            // The horizontal distance is the parent width minus the label width and the parent's
            // left and right padding. For example, with a parent 480 wide, padding of 10 on each
            // side and a label 100 wide, the label moves 360 px and its right edge stops at 470,
            // the inner edge of the padding.
            final Animation anim = new TranslateAnimation(0, parent.getWidth() - answerLabel.getWidth() - parent.getPaddingLeft() - parent
                    .getPaddingRight(), 0, 0);
            // The slide takes one second after a 300 ms delay. fillAfter keeps the label at its
            // end point until the next question clears the animation.
            anim.setDuration(1000);
            anim.setStartOffset(300);
            anim.setFillAfter(true);
            anim.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.bounce_interpolator));
            answerLabel.startAnimation(anim);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Does nothing for this game.
     */
    @Override
    protected final void onRoundReset() {
    }

}
