/*
 * Reads an XML server reply in two passes over one buffered stream. The first pass reads the
 * message element, whose httpCode, type and text become a ServerResponse. If that response is not
 * an error, the second pass runs the whole document through the supplied StreamParser and attaches
 * its result to the response. Any exception in either pass becomes a 500 "Bad XML" response.
 */
package com.zenlavan.android.library.phonelicenses;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class ResponseParser
{
	private ServerResponse result;
	
	/**
	 * Constructor
	 */
	public ResponseParser(StreamParser parser, InputStream in)
	{
		BufferedInputStream buf = null;
		
		try
		{
			buf = new BufferedInputStream(in);
			
			// reset() only works if no more than 1048576 bytes (1 MiB) are read after this mark. A
			// larger reply makes the reset throw, which ends in the 500 response below.
			buf.mark(1048576);

			parse(buf);
			
			// Rewinds to the start so the StreamParser sees the whole document, not just what
			// follows the message element.
			buf.reset();

			if(!result.isError())
			{
				parser.parse(buf);
				this.result.setObject( parser.getResult() );
			}
		}
		catch (IOException e)
		{
			this.result = new ServerResponse(500, "Bad XML", "The XML Document did not parse correctly: " + e.getMessage());
		}
		catch (Throwable e)
		{
			this.result = new ServerResponse(500, "Bad XML", "The XML Document did not parse correctly: " + e.getMessage());
		}
	}

	/**
	 * Scans for the first message element and gathers its trimmed text pieces, joined without
	 * spaces, until the next end tag of any element. Without a message element, the result keeps
	 * code 0, type "Exception" and the default message. A missing httpCode or type attribute, or a
	 * non-numeric code, throws and reaches the constructor's catch.
	 */
	private void parse(InputStream in) throws Exception
	{
		String message = "The Document was not in Valid XML";
		String type = "Exception";
		int code = 0;
		
		StringBuilder text = new StringBuilder();
		
		try
		{
			boolean isMessage = false;
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, "UTF-8");

			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					if(parser.getName().equals("message"))
					{
						code = Integer.valueOf(parser.getAttributeValue(null, "httpCode").trim());
						type = parser.getAttributeValue(null, "type").trim();
						
						isMessage = true;
					}
				}
				else if(eventType == XmlPullParser.TEXT)
				{
					if(isMessage)
					{
						text.append( parser.getText().trim() );
					}
				}
				else if(eventType == XmlPullParser.END_TAG)
				{
					if(isMessage)
					{
						message = text.toString();
						
						this.result = new ServerResponse(code, type, message);
						
						return;
					}
				}
				
				eventType = parser.next();
			}
			
			message = "The Document was not in Valid XML";
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
		finally
		{
			// Runs on both the return path and the exception path, so result is set even when
			// parsing fails.
			this.result = new ServerResponse(code, type, message);
		}
	}

	/**
	 * Gets a parsed result
	 * 
	 * @return      A ServerResponse containing all the parsed response data
	 */
	public final ServerResponse getResult()
	{
		// Fallback used when no response has been stored.
		if(this.result == null)
		{
			return new ServerResponse(500, "Bad XML", "The XML Document did not parse correctly");
		}
		
		return this.result;
	}
}
