/*
 * Collects the text of each misspelling element into a list, which getResult returns. startElement
 * sets a flag, characters appends text while the flag is set, and endElement stores the gathered
 * text and clears it.
 */
package com.zenlavan.android.library.spelldroid;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class MisspellingsXmlHandler extends BaseXmlParser {

	private boolean inMisspelling = false;
	private ArrayList misspellings;
	private String misspelling = "";

	public MisspellingsXmlHandler() {
		misspellings = new ArrayList();
	}

	@Override
	public final Object getResult() {
		return misspellings;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		String content = new String(ch, start, length);
		if (inMisspelling) {
			// SAX may split the text of one element over several characters calls, so each chunk
			// is appended rather than assigned.
			misspelling += content;
		}
	}

	@Override
	public final void endElement(String aUri, String aLocalName, String aName) {
		if (aLocalName.equals("misspelling")) {
			inMisspelling = false;
			// An empty element such as <misspelling/> adds nothing. Text is stored without
			// trimming, so whitespace-only content still counts as an entry.
			if (misspelling.length() > 0) {
				misspellings.add(misspelling);
			}
			misspelling = "";
		}
	}

	@Override
	public final void startElement(String aUri, String aLocalName,
			String aName, Attributes theAttributes) {
		if (aLocalName.equals("misspelling")) {
			inMisspelling = true;
		}
	}

}
