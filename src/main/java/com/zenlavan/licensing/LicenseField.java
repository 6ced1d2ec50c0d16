package com.zenlavan.licensing;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The fields a license can be bound to. The value of a field is recorded for
 * this device with <code>store</code>, sent with the license request and
 * compared with the value the signed license holds.
 * </p>
 * <p>
 * A field is enabled once a value was recorded for it.
 * </p>
 * 
 */
public enum LicenseField {
	/**
	 * The device's ANDROID_ID hashed with the salt
	 */
	DEVICE_ID("deviceId", "Device",
			"The license is bound to this phone and can not be moved to another one."),
	/**
	 * The application the license was created for
	 */
	APPLICATION_ID("applicationId", "Application",
			"The license is valid for this application only."),
	/**
	 * The user the license was created for
	 */
	USERNAME("username", "User account",
			"The license is bound to your user account."),
	/**
	 * When the license was requested
	 */
	TIMESTAMP("timestamp", "Date", "The date the license was created."),
	/**
	 * The licensing system that created the license
	 */
	LICENSING_SYSTEM("licensingSystem", "Licensing system",
			"The system that created the license."),
	/**
	 * The phone number of the device
	 */
	PHONE_NUMBER("phoneNumber", "Phone number",
			"The license is bound to the phone number of this phone."),
	/**
	 * The boot ID of the device
	 */
	ANDROID_BOOT_ID("androidBootId", "Boot",
			"The license is valid until the phone is restarted."),
	/**
	 * The expiry of the license in seconds
	 */
	EXPIRY("expiry", "Expiry", "The license is valid until its expiry date.");

	/**
	 * Key of the field in the license and in the license request
	 */
	private final String key;

	/**
	 * Title of the field in the license conditions
	 */
	private final String title;

	/**
	 * Description of the field in the license conditions
	 */
	private final String description;

	/**
	 * The value recorded for this device, null until it is stored
	 */
	private volatile String value = null;

	/**
	 * Creates a field
	 * 
	 * @param key2
	 *            key of the field
	 * @param title2
	 *            title in the license conditions
	 * @param description2
	 *            description in the license conditions
	 */
	private LicenseField(final String key2, final String title2,
			final String description2) {
		this.key = key2;
		this.title = title2;
		this.description = description2;
	}

	/**
	 * Records the value this device has for the field: only the device ID
	 * has one, the device's ANDROID_ID hashed with the salt.
	 * 
	 * @param cnx
	 *            the context of the caller
	 * @param salt
	 *            salt used by the server
	 * @throws LicenseException
	 *             if the hash is not available
	 */
	public void store(final Context cnx, final String salt)
			throws LicenseException {
		final String androidId = Settings.Secure.getString(
				cnx.getContentResolver(), Settings.Secure.ANDROID_ID);
		store(cnx, salt, hash(salt, androidId == null ? "" : androidId));
	}

	/**
	 * Records the value of the field for this device
	 * 
	 * @param cnx
	 *            the context of the caller
	 * @param salt
	 *            salt used by the server
	 * @param fieldValue
	 *            the value of the field
	 */
	public void store(final Context cnx, final String salt,
			final String fieldValue) throws LicenseException {
		this.value = fieldValue;
	}

	/**
	 * Hashes the value with the salt
	 * 
	 * @param salt
	 *            salt used by the server
	 * @param text
	 *            the value to hash
	 * @return the hex SHA-256 of salt and value
	 * @throws LicenseException
	 *             if the hash is not available
	 */
	private static String hash(final String salt, final String text)
			throws LicenseException {
		try {
			final byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((salt + text).getBytes("UTF-8"));
			final StringBuilder hex = new StringBuilder();
			for (final byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new LicenseException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new LicenseException(e.getMessage());
		}
	}

	/**
	 * Is the license's value the one recorded for this device?
	 * 
	 * @param licenseValue
	 *            the value held by the license
	 * @return true if a value was recorded and it equals the license's
	 */
	public boolean isValid(final String licenseValue) {
		final String recorded = this.value;
		return recorded != null && recorded.equals(licenseValue);
	}

	/**
	 * Was a value recorded for the field?
	 * 
	 * @param field
	 *            the field
	 * @return true if the field is enabled
	 */
	public static boolean isEnabled(final LicenseField field) {
		return field.value != null;
	}

	/**
	 * The enabled fields
	 * 
	 * @return the fields with a recorded value
	 */
	public static List<LicenseField> getAll() {
		final List<LicenseField> returnValue = new ArrayList<LicenseField>();
		for (final LicenseField field : values()) {
			if (isEnabled(field)) {
				returnValue.add(field);
			}
		}
		return returnValue;
	}

	/**
	 * The key of the field in the signed license
	 * 
	 * @return the key
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * The name of the field in the license request
	 * 
	 * @return the name
	 */
	public String getName() {
		return this.key;
	}

	/**
	 * The value recorded for this device
	 * 
	 * @return the value or null
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * The title of the field in the license conditions
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * The description of the field in the license conditions
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}
}
