package com.zenlavan.android.library.phonelicenses;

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

/**
 * This class just implements the call to "parse" and
 * configure the xml parser once.
 *
 */
public abstract class XmlHandlerBase extends DefaultHandler implements StreamParser
{

	private static SAXParserFactory factory;
	private static SAXParser saxParser;
	private static XMLReader xmlReader;
	static
	{
		try
		{
			factory = SAXParserFactory.newInstance();
			// the handlers read local names, as Android's parser reports them by default
			factory.setNamespaceAware(true);
			saxParser = factory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// do not resolve external entities
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (final FactoryConfigurationError e)
		{
			e.printStackTrace();
		}
		catch (final ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (final SAXException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void parse(final InputStream res)
	{
		xmlReader.setContentHandler(this);
		try
		{
			xmlReader.parse(new InputSource(res));
		} catch (IOException e) {
			;
		} catch (SAXException e) {
			;
		}
	}

}
