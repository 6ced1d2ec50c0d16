/*
 * A StreamParser that ignores its input: parse reads nothing and getResult always returns null.
 */
package com.zenlavan.android.library.spelldroid;

import java.io.InputStream;

final class EmptyStreamParser implements StreamParser {
	
	EmptyStreamParser() {
		this((byte) 0);
	}

	private EmptyStreamParser(byte flag) {
	}

	@Override
	public final void parse(InputStream inputStream) {
	}

	@Override
	public final Object getResult() {
		return null;
	}

}
