/*
 * Stand-in for PayPal's payment library (com.paypal.android.util), a billing service that can't be had.
 * The library's texts: English only; an unknown key is shown as it is.
 */
package com.paypal.android.util;

import java.util.HashMap;
import java.util.Map;

public final class Localization {

	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("ANDROID_login_with_email_and_password", "Log in with your e-mail and password");
		TEXTS.put("ANDROID_EmailField", "E-mail");
		TEXTS.put("ANDROID_PasswordField", "Password");
		TEXTS.put("ANDROID_log_in_with_phone_and_pin", "Log in with your phone number and PIN");
		TEXTS.put("ANDROID_PhoneField", "Phone number");
		TEXTS.put("ANDROID_PINField", "PIN");
	}

	private Localization() {
	}

	public static String getString(final String key) {
		final String text = TEXTS.get(key);
		return text == null ? key : text;
	}
}
