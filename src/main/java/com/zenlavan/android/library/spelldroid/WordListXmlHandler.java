package com.zenlavan.android.library.spelldroid;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

final class WordListXmlHandler extends BaseXmlParser {

	// ArrayList of HashMaps for holding word list information
	private ArrayList words; 

	WordListXmlHandler() {
		this((byte) 0);
	}

	private WordListXmlHandler(byte production) {
		this.words = new ArrayList();
	}

	@Override
	public final Object getResult() {
		return words;
	}

	@Override
	public final void startElement(String aUri, String aLocalName,
			String aName, Attributes theAttributes) {

		if (aLocalName.equals("wordList")) {

			HashMap wordItem = new HashMap();
            
			wordItem.put("_id", theAttributes.getValue("id").trim());
			wordItem.put("name", theAttributes.getValue("name").trim());
			wordItem.put("language", theAttributes.getValue("lang").trim());
			wordItem.put("official", theAttributes.getValue("official").trim());
			wordItem.put("rating", theAttributes.getValue("rating").trim());
			wordItem.put("download_count", theAttributes.getValue("downloadCount").trim());
			wordItem.put("word_count", theAttributes.getValue("wordCount").trim());
			
			words.add(wordItem);
		}
	}

}
