package com.zenlavan.android.library.spelldroid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The service holding the game being played. A game opened with the NEW_GAME action restarts it when it
 * connects (GameServiceConnection), on the list chosen on the main screen: each unknown word of the list,
 * shuffled, is one round.
 */
public final class QuestionsService extends Service {

	static final String ACTION_NEW_GAME = "com.zenlavan.android.spelldroid.action.NEW_GAME";

	private final QuestionsBinder binder = new QuestionsBinder(this);

	private WordList wordList;
	private ArrayList<Word> words = new ArrayList<Word>();
	private int currentIndex;
	private StatisticsGenerator statistics;

	@Override
	public final IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Starts a new game on the list chosen on the main screen.
	 */
	public final void restart() {
		// The preference holds the id as a string. When it is absent, list 1 is used, and a value
		// that is not a number throws NumberFormatException.
		long listId = Long.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
				.getString("selected_list", "1"));

		WordDatabase database = new WordDatabase(this).open();
		wordList = database.getWordList(listId);
		database.close();

		if (wordList == null) {
			// the list is missing or known: a game without words
			wordList = new WordList(listId, "en", "", "", 0);
		}

		// This is a shallow copy. Shuffling changes only the game's order, while counts updated
		// during play land on the same Word objects.
		words = new ArrayList<Word>(wordList.getWords());
		Collections.shuffle(words);
		currentIndex = 0;
		statistics = new StatisticsGenerator(this);
	}

	public final Word getCurrentWord() {
		// Null once every round is answered, or from the start on a list with no words.
		return hasCurrentWord() ? words.get(currentIndex) : null;
	}

	public final boolean hasCurrentWord() {
		return currentIndex < words.size();
	}

	public final boolean hasMoreQuestions() {
		return hasCurrentWord();
	}

	public final boolean isGameOver() {
		return !hasMoreQuestions();
	}

	/**
	 * Rounds count from 1. After the last answer this is size + 1, e.g. 9 on an 8-word game.
	 */
	public final int getCurrentRound() {
		return currentIndex + 1;
	}

	public final int getRoundCount() {
		return words.size();
	}

	/**
	 * Advances only while there is a current word, so calls after the end change nothing.
	 */
	public final void recordCorrectAnswer() {
		Word word = getCurrentWord();
		if (word != null) {
			word.incrementOccurrences();
			word.incrementCorrectCount();
			word.setInARowEnabled(true);
			word.incrementInARowCount();
			// The second argument is whether the word is marked known, i.e. getKnown() is nonzero.
			statistics.getWordStatistics(word.getSpelling()).addAnswer(true, word.getKnown() != 0);
			currentIndex++;
		}
	}

	public final void recordWrongAnswer() {
		Word word = getCurrentWord();
		if (word != null) {
			word.incrementOccurrences();
			word.resetInARowCount();
			statistics.getWordStatistics(word.getSpelling()).addAnswer(false, word.getKnown() != 0);
			currentIndex++;
		}
	}

	/**
	 * Saves the words' counts and opens the statistics of the game.
	 */
	public final void endGame() {
		// Every word of the game is written back, whether it was answered or not.
		WordDatabase database = new WordDatabase(this).open();
		for (Word word : words) {
			database.updateWord(word);
		}
		database.close();

		// The statistics are generated before the intent reads the score and rows from them.
		statistics.generateStatistics();

		Intent intent = new Intent(this, ActivityStatsDiaplay.class);
		intent.setAction(Intent.ACTION_VIEW);
		// A Service is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.zenlavan.android.spelldroid.action.LIST_NAME", wordList.getName());
		intent.putExtra("com.zenlavan.android.spelldroid.action.LIST_LANGUAGE", wordList.getLanguage());
		intent.putExtra("com.zenlavan.android.spelldroid.action.LIST_DESCRIPTION", wordList.getDescription());
		intent.putExtra("com.zenlavan.android.spelldroid.action.LIST_KNOWN", wordList.getKnown());
		intent.putExtra("com.zenlavan.android.spelldroid.action.OVERALL_SCORE", statistics.getOverallPercentage());
		intent.putExtra("com.zenlavan.android.spelldroid.action.WORD_STATISTICS_LABEL", statistics.getRowLabels());
		intent.putExtra("com.zenlavan.android.spelldroid.action.WORD_STATISTICS_SUB_LABEL", statistics.getRowDetails());
		startActivity(intent);
	}

	/**
	 * @return the current spelling and its misspellings, shuffled (Select It)
	 */
	public final ArrayList<String> getWords() {
		// Must be called while hasCurrentWord() is true, as the word is used directly.
		Word word = getCurrentWord();
		ArrayList<String> choices = new ArrayList<String>();
		choices.add(word.getSpelling());
		for (String misspelling : word.getMisspellings()) {
			// Empty misspellings are left out, so the choices are the spelling plus each non-empty
			// misspelling.
			if (!misspelling.equals("")) {
				choices.add(misspelling);
			}
		}
		Collections.shuffle(choices);
		return choices;
	}

	/**
	 * @return the current spelling and three other words' spellings, shuffled, or null when the
	 *         list has fewer than four words (Define It)
	 */
	public final ArrayList<String> getAnswerChoices() {
		// Four words are needed: the answer plus three others from the same game.
		if (words.size() < 4) {
			return null;
		}
		Word word = getCurrentWord();
		ArrayList<Word> others = new ArrayList<Word>(words);
		// remove(Object) takes out the current word, leaving at least three others to pick from.
		others.remove(word);
		Collections.shuffle(others);

		ArrayList<String> choices = new ArrayList<String>();
		choices.add(word.getSpelling());
		for (int i = 0; i < 3; i++) {
			choices.add(others.get(i).getSpelling());
		}
		Collections.shuffle(choices);
		return choices;
	}

	public final Locale getLocale() {
		return wordList.getAudioLanguage();
	}

	public final String getListName() {
		return wordList.getName();
	}

	public final String getDebugInfo() {
		Word word = getCurrentWord();
		return "ROUND: " + getCurrentRound() + "/" + getRoundCount() + "<br/>"
				+ "WORD: " + (word == null ? "-" : word.getId() + " " + word.getSpelling()) + "<br/>";
	}
}
