package com.zenlavan.android.library.spelldroid;

import java.io.InputStream;

/**
 * A convenience class to load a wordlist stored in an Input Stream.
 */
public final class WordListLoader {
	
	// Prevent instantiation 
	private WordListLoader() { }
	
	/**
	 * Loads a wordlist stored in an Input Stream.
	 *
	 * @param wordListStream The input stream containing the word list XML data.
	 * @return The result of parsing the XML.
	 */
	public static ParseResult parseWordList(InputStream wordListStream) {
		WordListHandler handler = new WordListHandler();
		SaxParserRunner saxParserRunner = new SaxParserRunner(handler, wordListStream);
		return saxParserRunner.parse();
	}
}
