package com.zenlavan.licensing;

/**
 * <p>
 * Checked exception raised by the licensing library when a license operation
 * fails.
 * </p>
 * 
 */
public final class LicenseException extends Exception {

	/**
	 * Creates a new LicenseException
	 */
	public LicenseException() {

	}

	/**
	 * Creates a new LicenseException
	 * 
	 * @param message
	 *            message describing the error
	 */
	public LicenseException(final String message) {
		super(message);
	}

}
