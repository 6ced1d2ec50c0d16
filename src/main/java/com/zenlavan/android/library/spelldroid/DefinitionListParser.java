/*
 * Collects the text of every definition element in a SAX parse into a list, in document order,
 * which getResult returns. startElement raises inDefinition, characters copies text into one
 * shared buffer only while it is raised, and endElement stores the trimmed buffer, then empties it
 * for the next definition.
 */
package com.zenlavan.android.library.spelldroid;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * This class handles the parsing of definitions XML data via SAX.
 */
final class DefinitionListParser extends BaseXmlParser {
	
	// XML Parsing state
	private boolean inDefinitions = false;
	private boolean inDefinition = false;
	
	// Collections
	private final ArrayList definitions;
	private final StringBuilder buffer;
	
	public DefinitionListParser() {
		super();
		definitions = new ArrayList();
		buffer = new StringBuilder();
	}
	
	/**
     * Called on all text nodes
     */
	public final void characters (char ch[], int start, int length) {
		String text = new String(ch, start, length);
		if (inDefinition) {
			// A SAX parser may split one text node over several calls, so the pieces are joined
			// here.
			buffer.append(text);
		}
	}
	
	public final void endElement (String uri, String localName, String qName) {
		if (localName.equals("definitions")) {
			inDefinitions = false;
		}
		if (localName.equals("definition")) {
			// Text outside a definition is never buffered, so whitespace between elements never
			// reaches the list.
			definitions.add(buffer.toString().trim());
			buffer.delete(0, buffer.length());
			inDefinition = false;
		}
	}
	
	public final void startElement (String uri, String localName, String qName, Attributes attrs) {
		if (localName.equals("definitions")) {
			inDefinitions = true;
		} else if (localName.equals("definition")) {
			inDefinition = true;
		}
	}
	
	public final Object getResult() {
		return definitions;
	}
}
