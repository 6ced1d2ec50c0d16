package com.zenlavan.android.library.spelldroid;

import java.io.IOException;
import java.io.InputStream;

/**
 * Call parse first, then getResult; the result type depends on the implementation.
 */
interface StreamParser {
	
	/**
	 * Parses the given input stream
	 * @param inputStream
	 */
	public void parse(InputStream inputStream) throws IOException;
	
	/**
	 * Gets the result of parsing
	 * @return the parsed result
	 */
	public Object getResult();
	
}
