/*
 * Static helpers over the default SharedPreferences, holding the account (name, username, password
 * and email), a verified flag and the last transaction number, all under "phone_licenses_" keys.
 * Every write uses commit(), which stores the data before the call returns. Missing strings read
 * as "" and a missing flag reads as false. saveTransactionNo and markVerified are package-private,
 * so only this package can set those values; LicenseCheckCallback reads the username and email for
 * its server request.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PhoneLicensePrefs
{
	private PhoneLicensePrefs(){}

	/**
	 * Each successful check overwrites the previous number, so only the latest one is kept.
	 */
	static void saveTransactionNo(final Context context,final String transactionNo)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("phone_licenses_transactionNo", transactionNo);
		editor.commit();
	}
	/**
	 * All four fields are written in one commit. A null value passed to putString removes that
	 * key, and its getter then returns "".
	 */
	public static void saveAccount(final Context context,final String name,final String username,final String password,final String email)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("phone_licenses_name", name);
		editor.putString("phone_licenses_username", username);
		editor.putString("phone_licenses_password", password);
		editor.putString("phone_licenses_email", email);
		editor.commit();
	}
	/**
	 * Stays false until markVerified has run. No method here sets the flag back to false.
	 */
	public static boolean isVerified(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("phone_licenses_verified_account", false);
	}
	public static String getName(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String name = "Name: " + prefs.getString("phone_licenses_name", "");
		// Returns "" when no account has been saved yet.
		return prefs.getString("phone_licenses_name", "");
	}
	public static String getUsername(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String username = "Username: " + prefs.getString("phone_licenses_username", "");
		return prefs.getString("phone_licenses_username", "");
	}
	public static String getPassword(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String password = "Password: " + prefs.getString("phone_licenses_password", "");
		return prefs.getString("phone_licenses_password", "");
	}
	public static String getEmail(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String email= "Email: " + prefs.getString("phone_licenses_email", "");
		return prefs.getString("phone_licenses_email", "");
	}
	/**
	 * Package-private one-way switch: once set, it stays true in this class.
	 */
	static void markVerified(final Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("phone_licenses_verified_account", true);
		editor.commit();
	}
}
