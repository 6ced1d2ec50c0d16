/*
 * Builds one help page by joining six string resources as HTML and showing them in a scrolling
 * text view.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlavan.android.spelldroid.R;

/**
 * Shows the help: the tips of SpellDroid, one after another.
 */
public class ActivityHelp extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of this array is the order the tips appear, and a new tip needs its resource
		// id added here.
		final int[] messages = { R.string.help_message_1, R.string.help_message_2, R.string.help_message_3,
				R.string.help_message_4, R.string.help_message_5, R.string.help_message_6 };
		final StringBuilder help = new StringBuilder();
		for (final int message : messages) {
			// Two HTML line breaks after each tip leave a blank line between tips once fromHtml
			// renders them.
			help.append(getString(message)).append("<br/><br/>");
		}
		final TextView helpView = new TextView(this);
		helpView.setPadding(10, 10, 10, 10);
		helpView.setText(Html.fromHtml(help.toString()));
		final ScrollView scrollView = new ScrollView(this);
		scrollView.addView(helpView);
		setContentView(scrollView);
	}
}
