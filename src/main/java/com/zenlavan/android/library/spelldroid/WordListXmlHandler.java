/*
 * Turns each wordList element into a map of its attributes, stored under the keys the list
 * adapters read, such as "_id" and "language". The maps are collected in document order in the
 * list that getResult returns. Only start tags are handled, so text and other elements are
 * ignored.
 */
package com.zenlavan.android.library.spelldroid;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

final class WordListXmlHandler extends BaseXmlParser {

	// ArrayList of HashMaps for holding word list information
	private ArrayList wordLists; 

	WordListXmlHandler() {
		// Delegates to the private constructor, which ignores its argument.
		this((byte) 0);
	}

	private WordListXmlHandler(byte production) {
		this.wordLists = new ArrayList();
	}

	@Override
	public final Object getResult() {
		return wordLists;
	}

	@Override
	public final void startElement(String aUri, String aLocalName,
			String aName, Attributes theAttributes) {

		if (aLocalName.equals("wordList")) {

			HashMap listItem = new HashMap();
            
			// All seven attributes must be present, because getValue returns null for a missing
			// one and trim then throws NullPointerException, which ends the parse. Values are
			// trimmed, so " 12 " becomes "12" and parses in WordListAdapter.getItemId.
			listItem.put("_id", theAttributes.getValue("id").trim());
			listItem.put("name", theAttributes.getValue("name").trim());
			listItem.put("language", theAttributes.getValue("lang").trim());
			listItem.put("official", theAttributes.getValue("official").trim());
			listItem.put("rating", theAttributes.getValue("rating").trim());
			listItem.put("download_count", theAttributes.getValue("downloadCount").trim());
			listItem.put("word_count", theAttributes.getValue("wordCount").trim());
			
			wordLists.add(listItem);
		}
	}

}
