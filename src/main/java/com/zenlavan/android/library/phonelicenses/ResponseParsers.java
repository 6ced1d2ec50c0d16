package com.zenlavan.android.library.phonelicenses;

import java.io.InputStream;

/**
 * This class models parsers that are ready to use and know how to produce
 * {@link com.zenlavan.android.library.phonelicenses.ServerResponse}s.
 *
 */
public final class ResponseParsers
{
	/**
	 * Static helpers only; never instantiated.
	 */
	private ResponseParsers(){}

	/**
	 * This parser will obtain a Standard {@link com.zenlavan.android.library.phonelicenses.ServerResponse}.
	 * @param res
	 * @return a ServerResponse ready for use by any callback.
	 */
	public static ServerResponse parseStandard(final InputStream res)
	{
		// A fresh handler per call, so parses never share state.
		final LicenseTextHandler parser = new LicenseTextHandler();
		return new ResponseParser(parser, res).getResult();
	}

	/**
	 * This parser reads the stream with an {@link EmptyStreamParser}.
	 * @param res
	 * @return the resulting ServerResponse.
	 */
	public static ServerResponse parseRaw(final InputStream res)
	{
		// Same flow as parseStandard, but the stream is read with an EmptyStreamParser.
		final EmptyStreamParser parser = new EmptyStreamParser();
		return new ResponseParser(parser, res).getResult();
	}

}
