/*
 * Holds one word of a spelling list with its misspellings, definition and practice counters, and
 * formats them as display text. The counters change only through the increment, reset and
 * markKnown methods. The in-a-row counter grows only while inARowEnabled is set. The misspellings
 * array is kept as passed in, so normalizeCase also lowercases the caller's array.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Context;

import com.zenlavan.android.lib.utilities.TextUtils;
import com.zenlavan.android.spelldroid.R;

public final class Word {
	/**
	 * Database row id, which is 0 for a word built with the three-argument constructor.
	 */
	private long id;
	private String spelling;
	private String[] misspellings;
	private String definition;
	private int inARowCount;
	private int correctCount;
	private int occurrences;
	/**
	 * Holds 0 or 1, matching the BOOLEAN known column, and markKnown sets it to 1.
	 */
	private int known;
	private boolean inARowEnabled;

	public Word(long id, String spelling, String[] misspellings,
			String definition, int inARowCount, int correctCount,
			int occurrences, int known) {
		this.id = id;
		this.spelling = spelling;
		this.misspellings = misspellings;
		this.definition = definition;
		this.inARowCount = inARowCount;
		this.correctCount = correctCount;
		this.occurrences = occurrences;
		this.known = known;
		// Enable in-a-row counting if the count is already recorded
		this.inARowEnabled = inARowCount > 0;
	}

	public Word(String spelling, String[] misspellings, String definition) {
		// For a word that doesn't have an id yet i.e. a new word
		this.id = 0;
		this.spelling = spelling;
		this.misspellings = misspellings;
		this.definition = definition;
		this.inARowCount = 0;
		this.correctCount = 0;
		this.occurrences = 0;
		this.known = 0;
		this.inARowEnabled = false;
	}

	public final long getId() {
		return id;
	}

	public final StringBuilder getStats(Context context) {
		return new StringBuilder().append(
				context.getResources().getString(R.string.stats_occurrences))
				.append(occurrences).append("\n").append(
						context.getResources().getString(
								R.string.stats_correct)).append(correctCount)
				.append("\n").append(
						(context.getResources().getString(
								R.string.stats_incorrect)))
				.append(occurrences - correctCount).append("\n").append(
						context.getResources().getString(
								R.string.stats_in_a_row)).append(inARowCount);
	}

	/**
	 * @param inARowEnabled
	 *            the inARowEnabled to set
	 */
	public final void setInARowEnabled(boolean inARowEnabled) {
		this.inARowEnabled = inARowEnabled;
	}

	/**
	 * @return the summary of the word details. Includes correct spelling,
	 *         misspellings and definition.
	 */
	public final String getSummary(Context context) {
		// The misspellings are joined with ", " by TextUtils.joinStrings, and the text ends with a
		// single newline.
		return new StringBuilder(context.getResources().getString(
				R.string.correct_spelling)).append(": ").append(spelling)
				.append("\n\n").append(
						context.getResources().getString(R.string.definition))
				.append(": ").append(definition).append("\n\n").append(
						context.getResources()
								.getString(R.string.misspellings)).append(": ")
				.append(TextUtils.joinStrings(misspellings, ", ")).append("\n")
				.toString();
	}

	/**
	 * @return the misspellings
	 */
	public final String[] getMisspellings() {
		return misspellings;
	}

	/**
	 * @return the definition
	 */
	public final String getDefinition() {
		return definition;
	}

	/**
	 * @return the spelling
	 */
	public final String getSpelling() {
		return spelling;
	}

	/**
	 * @return the inARowCount
	 */
	public final int getInARowCount() {
		return inARowCount;
	}

	/**
	 * Clears the count whatever the value of inARowEnabled, and leaves the flag unchanged.
	 */
	public final void resetInARowCount() {
		this.inARowCount = 0;
	}

	/**
	 * @return the correctCount
	 */
	public final int getCorrectCount() {
		return correctCount;
	}

	/**
	 * @return the occurrences
	 */
	public final int getOccurrences() {
		return occurrences;
	}

	/**
	 * @return the known
	 */
	public final int getKnown() {
		return known;
	}

	public final void markKnown() {
		this.known = 1;
	}

	public final void incrementOccurrences() {
		this.occurrences = this.occurrences + 1;
	}

	public final void incrementCorrectCount() {
		this.correctCount = this.correctCount + 1;
	}

	/**
	 * Does nothing while the flag is off. A word built with inARowCount 0 stays at 0 until
	 * setInARowEnabled(true) is called.
	 */
	public final void incrementInARowCount() {
		if (inARowEnabled)
			inARowCount = inARowCount + 1;
	}

	/**
	 * Lowercases in place using the default locale. It throws NullPointerException if spelling,
	 * the misspellings array or any of its elements is null.
	 */
	public final void normalizeCase() {
		spelling = spelling.toLowerCase();
		for (int i = 0; i < misspellings.length; i++) {
			misspellings[i] = misspellings[i].toLowerCase();
		}
	}
}
