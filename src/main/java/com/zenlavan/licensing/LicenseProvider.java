package com.zenlavan.licensing;

/**
 * 
 * <p>
 * class that returns the implementation of the LicenseInfo
 * </p>
 * <p>
 * Uses the LicenseVerifier implementation.
 * </p>
 * 
 */
public final class LicenseProvider {

	/**
	 * Private consctuctor to avoid instantiation of this class
	 */
	private LicenseProvider() {

	}

	/**
	 * Returns an instance of a class that implements the LicenseInfo
	 * 
	 * @return a signle instance of LicenseInfo
	 */
	public static LicenseInfo getInstance() {
		LicenseInfo returnValue = null;

		returnValue = LicenseVerifier.INSTANCE;

		return returnValue;
	}

}
