/*
 * Parses an XML input stream with SAX and exposes what it builds through getResult. Subclasses
 * override the DefaultHandler callbacks, and parse pushes the stream through one XMLReader that
 * the static initializer builds once for the whole class. The factory, parser and reader are
 * static, so every subclass instance shares the same reader, and each parse must finish before the
 * next one starts.
 */
package com.zenlavan.android.library.spelldroid;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXmlParser extends DefaultHandler implements StreamParser {
	
	private static SAXParserFactory factory;
	private static SAXParser parser;
	private static XMLReader reader;

	static {
		try {
			factory = SAXParserFactory.newInstance();
			// the handlers read local names, as Android's parser reports them by default
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			// Do not resolve external entities of the parsed documents
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void parse(InputStream inputStream) throws IOException {
		// Rebinding the content handler on every call lets the one shared reader send its events
		// to whichever instance is parsing now.
		reader.setContentHandler(this);
		try {
			reader.parse(new InputSource(inputStream));
		} catch (SAXException e) {
			// SAX errors are wrapped so that callers deal with the single IOException declared by
			// StreamParser.parse.
			throw new IOException(e);
		}
	}
	
}
