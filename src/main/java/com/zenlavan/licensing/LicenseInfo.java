package com.zenlavan.licensing;

/**
 * <p>
 * Defines some common methods that can be applied to the use of this digital
 * signature system for methods that would need to expose some of the internals
 * of the signature/license.
 * </p>
 * 
 */
public interface LicenseInfo {

	/**
	 * Get the timestamp of the digital signature
	 * 
	 * @return timestamp of digital signature, or N/A if it is not defined
	 */
	String getTimestamp();

	/**
	 * Get the name of the licensing system being used on the server
	 * 
	 * @return the name of the system used in creating the signatures.
	 */
	String getLicensingSystem();

	/**
	 * Get the username from the digital signature
	 * 
	 * @return the username used in creating the signature.
	 */
	String getUsername();

	/**
	 * Initalizes the signature verifier
	 * <p>
	 * The system will be in an invalid state until the public key and signed
	 * object is loaded. Both are loaded in one method call.
	 * </p>
	 * 
	 * @param maybeEmptyBase64PublicKey
	 *            Base64 Encoded Public Key
	 * @param maybeEmptySignedObject
	 *            Base64 Encoded Signed Object
	 */
	void initialize(byte[] maybeEmptyBase64PublicKey,
			byte[] maybeEmptySignedObject);

	/**
	 * Is the application valid?
	 * <p>
	 * Returns true only if the signature of the signed signed Object is valid
	 * and if the application ID loaded in the signed object as a properties
	 * property is the same as the application ID sent.
	 * </p>
	 * <p>
	 * <b>Note:</b>
	 * <ul>
	 * <li>Any errors indicate that the application ID is not valid
	 * </ul>
	 * 
	 * @param applicationId
	 *            ID of the application
	 * @return true if they are both represent the same application
	 */
	boolean isApplicationIdValid(String applicationId);

	/**
	 * Is the current instance of android boot ID valid?
	 * 
	 * @return true if they are both represent the same android boot ID
	 */
	boolean isAndroidBootIdValid();

	/**
	 * Is the license currently valid regarding any expiry date?
	 * 
	 * @return true if the license currently is still valid
	 */
	boolean isNotExpired();

	/**
	 * Is the current instance Of phoneNumber valid?
	 * 
	 * @return true if they aresame
	 */
	boolean isPhoneNumberValid();

	/**
	 * Is the current instance of device id valid?
	 * 
	 * @return true if they are both represent the same device id
	 */
	boolean isDeviceIdValid();

	/**
	 * The expiry in milliseconds
	 * 
	 * @return the expiry
	 */
	long getExpiryMillis();

}
