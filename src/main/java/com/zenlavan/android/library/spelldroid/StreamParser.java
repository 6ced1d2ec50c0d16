package com.zenlavan.android.library.spelldroid;

import java.io.InputStream;

interface StreamParser {
	
	/**
	 * Parses the given input stream
	 * @param inputStream
	 */
	public void parse(InputStream inputStream);
	
	/**
	 * Gets the result of parsing
	 * @return the parsed result
	 */
	public Object getResult();
	
}
