package com.zenlavan.android.phonelicensing;

import com.zenlavan.android.spelldroid.R;

/**
 * What kind of licensing is required by the client software?
 */
public enum LicenseType {
	/**
	 * Phone licensing system with phone payments enabled
	 */
	PHONE_PAYMENTS_ENABLED(true, 0, 0
	),

	/**
	 * Phone licensing system with phone payments disabled
	 */
	PHONE_PAYMENTS_DISABLED(false, R.string.com_phonelicenses_payments_restricted,
			R.string.com_phonelicenses_payments_restricted_message
	),

	/**
	 * Android Market paid licensing
	 * 
	 */
	ANDROID_MARKET_PAID(
			true,
			R.string.com_phonelicenses_android_market_free_version,
			R.string.com_phonelicenses_android_market_free_version_message
	),

	/**
	 * Android Market free licensing
	 * 
	 */
	ANDROID_MARKET_FREE(
			false,
			R.string.com_phonelicenses_android_market_free_version,
			R.string.com_phonelicenses_android_market_free_version_message
	),

	/**
	 * License checks are disabled and always pass
	 */
	DISABLE_LICENSE(
			false,
			R.string.com_phonelicenses_full_version,
			R.string.com_phonelicenses_full_version_message),;

	/**
	 * The resource ID of the title to display
	 */
	private final int titleResId;

	/**
	 * The resource ID of the message to display
	 */
	private final int messageResId;

	/**
	 * Getter for the message's ID
	 * 
	 * @return resource ID of message
	 */
	public int getMessageResId() {
		// Returns 0 for PHONE_PAYMENTS_ENABLED, which carries no dialog text. Both Android Market
		// constants return the same message, since they differ only in the enabled flag.
		return this.messageResId;
	}

	/**
	 * Constructor for the enumerations of the constants associate with this
	 * class.
	 * 
	 * @param enabled
	 *            is the preference enabled
	 * @param titleResId
	 *            the resource ID of the title of the message
	 * @param messageResId
	 *            the resource ID of the message for the custom dialog to be
	 *            displayed
	 */
	private LicenseType(final boolean enabled, final int titleResId,
			final int messageResId) {
		// Each constant fixes its flag and both resource IDs here. None of them change after the
		// enum is loaded, so every caller sees the same values for a given constant.
		this.titleResId = titleResId;
		this.messageResId = messageResId;
		this.enabled = enabled;
	}

	/**
	 * Is the option enabled?
	 */
	private final boolean enabled;

}
