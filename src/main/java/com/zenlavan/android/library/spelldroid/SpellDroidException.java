/*
 * Checked exception for this library, created with or without a message.
 */
package com.zenlavan.android.library.spelldroid;

public final class SpellDroidException extends Exception {
	
	public SpellDroidException() {
		super();
	}

	public SpellDroidException(String message) {
		super(message);
	}
	
}
