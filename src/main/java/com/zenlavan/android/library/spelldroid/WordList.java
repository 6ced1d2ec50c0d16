/*
 * Holds a word list's metadata and its words, and maps language codes to flag drawables. The full
 * constructor derives a Locale for audio from the language string and falls back to English if
 * that throws. The second constructor builds a new, unsaved list with id 0 and known 0, and copies
 * the given word references into its own ArrayList.
 */
package com.zenlavan.android.library.spelldroid;

import com.zenlavan.android.spelldroid.R;

import java.util.ArrayList;
import java.util.Locale;

public final class WordList {
	private String name;
	private String description;
	private long id;
	private final ArrayList words;
	private int known;
	private String language;
	private Locale audioLanguage;

	public WordList(long id, String language, String name, String description,
			int known) {
		this.name = name;
		this.description = description;
		this.id = id;
		this.words = new ArrayList();
		this.known = known;
		this.language = language;
		try {
			// A null language makes the Locale constructor throw, and the catch turns that into
			// Locale.ENGLISH. A code such as 'en-GB' is passed whole as the language part and is
			// not split into language and country.
			this.audioLanguage = new Locale(language);
		} catch (Exception e) {
			this.audioLanguage = Locale.ENGLISH;
		}
	}

	public WordList(String language, String name, String description,
			ArrayList words) {
		this(0, language, name, description, 0);
		// A null words argument leaves the list empty, and the element objects themselves are
		// shared, not copied.
		if (words != null) {
			for (Object word : words) {
				this.words.add(word);
			}
		}
	}

	/**
	 * Matches exactly the codes that the database migration writes, and the match is
	 * case-sensitive. Any other value, such as 'pt' or 'EN', gets the en flag, and null throws
	 * NullPointerException.
	 */
	public static int getFlagResource(String language) {
		return language.equals("en") ? R.drawable.en
				: language.equals("en-GB") ? R.drawable.en_gb
						: language.equals("en-US") ? R.drawable.en_us : language
								.equals("de") ? R.drawable.de : language
								.equals("fr") ? R.drawable.fr : language
								.equals("es") ? R.drawable.es : language
								.equals("it") ? R.drawable.it : R.drawable.en;
	}

	// Methods ////////////////////////////////////

	/**
	 * @return the words
	 */
	public final ArrayList getWords() {
		// Returns the internal list itself, so any changes a caller makes alter this WordList.
		return words;
	}

	/**
	 * Adds a single word entry to the word list
	 * 
	 * @param word
	 *            entry object
	 */
	public final void addWord(Word word) {
		this.words.add(word);
	}

	/**
	 * @return the known
	 */
	public final int getKnown() {
		return known;
	}

	/**
	 * Marks the list as known
	 */
	public final void markKnown() {
		this.known = 1;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @return the id
	 */
	public final long getId() {
		return id;
	}

	public final Locale getAudioLanguage() {
		return audioLanguage;
	}

	public final String getLanguage() {
		return language;
	}

	@Override
	public final String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("WordList [audioLanguage=").append(audioLanguage)
				.append(", description=").append(description).append(", id=")
				.append(id).append(", known=").append(known).append(", name=")
				.append(name).append(", words=").append(words).append("]");

		return sb.toString();

	}

}
