package com.paypal.android.widget;

/**
 * Contains an enumeration of alert levels.
 */
public enum AlertLevel {
	/**
	 * Indicates important or mandatory information.
	 */
	RED_ALERT,
	/**
	 * Indicates additional optional information.
	 */
	YELLOW_ALERT,
	/**
	 * Indicates a positive event.
	 */
	GREEN_ALERT,
	/**
	 * Indicates general information.
	 */
	BLUE_ALERT
}
