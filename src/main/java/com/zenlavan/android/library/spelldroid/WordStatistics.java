package com.zenlavan.android.library.spelldroid;

/**
 * The statistics of one word in the current game: how often it was asked, how often it was
 * answered correctly and whether the word is known.
 */
final class WordStatistics {
	private int occurrences;
	private int correct;
	private boolean known;

	WordStatistics(String spelling) {
	}

	/**
	 * Counts one answer to the word.
	 */
	final void addAnswer(boolean correctAnswer, boolean wordKnown) {
		occurrences++;
		if (correctAnswer) {
			correct++;
		}
		known = wordKnown;
	}

	final int getOccurrences() {
		return occurrences;
	}

	final int getCorrect() {
		return correct;
	}

	final boolean isKnown() {
		return known;
	}
}
