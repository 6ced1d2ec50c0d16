/*
 * Displays an HTML string passed in the launching intent's "content" extra as styled, scrollable
 * text. A missing extra shows an empty page.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the HTML text of the intent's "content" extra
 * (license agreement, conditions, refund policy).
 */
public class ActivityViewText extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String content = getIntent().getStringExtra("content");
		final TextView textView = new TextView(this);
		textView.setPadding(10, 10, 10, 10);
		// A null extra is swapped for an empty string so Html.fromHtml always has text to parse.
		textView.setText(Html.fromHtml(content == null ? "" : content));
		final ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
	}

}
