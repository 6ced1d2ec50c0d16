/*
 * Checks a new time preference value before it is saved, and shows a toast when the value is not
 * plain digits.
 */
package com.zenlavan.android.library.spelldroid;

import android.preference.Preference;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * Accepts a time preference only when it is a whole number of seconds.
 */
@SuppressWarnings("deprecation")
final class TimePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	private ActivityUserPreferences activity;
	
	TimePreferenceChangeListener(ActivityUserPreferences activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value must be one to nine digits, so "30" passes while "", "-5" and "1.5" fail.
		final boolean wholeSeconds = String.valueOf(newValue).matches("[0-9]{1,9}");
		if (!wholeSeconds) {
			Toast.makeText(activity, R.string.time_must_be_whole_seconds, Toast.LENGTH_SHORT).show();
		}
		// Returning false makes the preference keep its old value.
		return wholeSeconds;
	}
	
}
