/*
 * Shows the user settings from an XML preference resource over a dark background, and sends
 * changes to the "time_limit" and "timeout" entries to one shared listener.
 */
package com.zenlavan.android.library.spelldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.spelldroid.R;

@SuppressWarnings("deprecation")
public class ActivityUserPreferences extends PreferenceActivity {

    private Preference timeLimitPref;
    private Preference timeoutPref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.user_preferences);
        BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");

        getWindow().setBackgroundDrawableResource(R.drawable.background_dark);
        // A fully transparent cache colour hint keeps the list from painting a solid colour over
        // the dark background while it scrolls.
        getListView().setCacheColorHint(Color.parseColor("#00000000"));

        // findPreference returns null when the key is absent from the resource, which would make
        // the listener calls below throw.
        timeLimitPref = getPreferenceScreen().findPreference("time_limit");
        timeoutPref = getPreferenceScreen().findPreference("timeout");

        timeLimitPref.setOnPreferenceChangeListener(preferenceChangeListener);
        timeoutPref.setOnPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Set at construction, before onCreate runs, so it is non-null when both preferences register
     * it.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new TimePreferenceChangeListener(this);
}
