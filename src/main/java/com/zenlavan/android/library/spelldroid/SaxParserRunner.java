package com.zenlavan.android.library.spelldroid;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the message that opens a response of the server and, when it is not
 * an error, runs the given parser over the response.
 */
final class SaxParserRunner {

	private final StreamParser parser;
	private final InputStream in;

	SaxParserRunner(final StreamParser parser, final InputStream in) {
		this.parser = parser;
		this.in = in;
	}

	/**
	 * @return the message of the response, holding the parser's result when
	 *         the message is not an error
	 */
	final ParseResult parse() {
		final BufferedInputStream buf = new BufferedInputStream(in);
		buf.mark(1048576);
		ParseResult result = readMessage(buf);
		if (!result.hasError()) {
			try {
				buf.reset();
				parser.parse(buf);
				result.setData(parser.getResult());
			} catch (IOException e) {
				result = new ParseResult(500, "error", "The response could not be read");
			}
		}
		return result;
	}

	private static ParseResult readMessage(final InputStream in) {
		try {
			final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			final XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(in, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && pullParser.getName().equals("message")) {
					final int code = Integer.valueOf(pullParser.getAttributeValue(null, "httpCode").trim());
					final String type = pullParser.getAttributeValue(null, "type").trim();
					return new ParseResult(code, type, pullParser.nextText().trim());
				}
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			// not a valid message, reported below
		}
		return new ParseResult(500, "Bad XML", "The XML Document did not parse correctly");
	}
}
