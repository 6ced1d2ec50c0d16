package com.zenlavan.licensing;

import java.io.IOException;
import java.util.Base64;

/**
 * <p>
 * Decodes the Base64 text of the public key and of the signed license.
 * </p>
 * 
 */
final class Base64Codec {

	/**
	 * Private constructor to avoid instantiation of this class
	 */
	private Base64Codec() {

	}

	/**
	 * Decodes Base64 text, line breaks allowed
	 * 
	 * @param base64
	 *            the Base64 text as bytes
	 * @return the decoded bytes
	 * @throws IOException
	 *             if the text is not Base64
	 */
	static byte[] decode(final byte[] base64) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
