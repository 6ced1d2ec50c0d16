/*
 * Builds a WordList from word-list XML during a SAX parse. startElement raises one flag per
 * element kind and reads the list's lang attribute, characters appends text to whichever field's
 * flag is raised, and endElement turns the collected text into misspellings, Word objects and then
 * a WordList, resetting the per-word fields. getResult returns the first WordList whose element
 * closed, or null when none did.
 */
package com.zenlavan.android.library.spelldroid;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * This class handles the parsing of WordLists XML data via SAX.
 */
final class WordListHandler extends BaseXmlParser {
	
	// XML Parsing state
	private boolean inWordList = false;
	private boolean inWord = false;
	private boolean inSpelling = false;
	private boolean inDefinition = false;
	private boolean inMisspelling = false;
	private boolean inName = false;
	private boolean inDescription = false;
	
	// Collections
	private final ArrayList wordLists = new ArrayList();
	private final ArrayList misspellings = new ArrayList();
	private final ArrayList words = new ArrayList();
	
	// Current entities
	private String spelling = "";
	private String definition = "";
	private String misspelling = "";
	private String name = "";
	private String description = "";
	private String language = "";
	
	WordListHandler() {
		super();
	}
	
	/**
     * Called on all text nodes
     */
	public final void characters (char ch[], int start, int length) {
		String text = new String(ch, start, length);
		
		if (inSpelling) {
			// Text is appended rather than assigned because a parser may deliver one text node in
			// several chunks; the else-if chain means only the first raised flag receives it.
			spelling += text;
		} else if (inDefinition) {
			definition += text;
		} else if (inMisspelling) {
			misspelling += text;
		} else if (inName) {
			name += text;
		} else if (inDescription) {
			description += text;
		}
	}
	
	public final void endElement (String uri, String localName, String qName) {
		if (localName.equals("wordList")) {
			wordLists.add(new WordList(language, name, description, words));
			inWordList = false;
		} else if (localName.equals("word")) {
			// Spelling and definition are trimmed here, and the gathered misspellings are copied
			// into an array before the list is cleared, so each word keeps only its own
			// misspellings.
			words.add(new Word(spelling.trim(), (String[])misspellings.toArray(new String[0]), definition.trim()));
			misspellings.clear();
			spelling = "";
			definition = "";
			inWord = false;
		} else if (localName.equals("name")) {
			inName = false;
		} else if (localName.equals("description")) {
			inDescription = false;
		} else if (localName.equals("spelling")) {
			inSpelling = false;
		} else if (localName.equals("definition")) {
			inDefinition = false;
		} else if (localName.equals("misspelling")) {
			inMisspelling = false;
			// A misspelling joins the pending list only when its element closes, so it must close
			// before the enclosing word element for that word to include it.
			misspellings.add(misspelling.trim());
			misspelling = "";
		}
	}
	
	public final void startElement (String uri, String localName, String qName, Attributes attrs) {
		if (localName.equals("wordList")) {
			language = attrs.getValue("lang").trim();
			inWordList = true;
		} else if (localName.equals("name")) {
			inName = true;
		} else if (localName.equals("description")) {
			inDescription = true;
		} else if (localName.equals("word")) {
			inWord = true;
		} else if (localName.equals("spelling")) {
			inSpelling = true;
		} else if (localName.equals("definition")) {
			inDefinition = true;
		} else if (localName.equals("misspelling")) {
			inMisspelling = true;
		}
	}
	
	public final Object getResult() {
		if (wordLists.size() > 0) {
			return wordLists.get(0);
		}
		return null;
	}
}
