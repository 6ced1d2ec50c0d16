package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.paypal.android.util.DrawableCatalog;

/**
 * This is an icon text row class that allows a table-based style row to be added to screens.
 */
public final class IconTextRow extends LinearLayout {

	/**
	 * Constructs a new <code>IconTextRow</code> object.
	 * @param text The text to display on the 'row'.
	 * @param context The context where this widget is being created.
	 */
	public IconTextRow(String text, Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(0, 2, 0, 2);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setGravity(80);
		ImageView icon1 = new ImageView(context);
		icon1.setBackgroundColor(Color.BLACK);
		icon1.setBackgroundDrawable(DrawableCatalog.getDrawable(18309, 922));
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		icon1.setLayoutParams(p);
		addView(icon1);
		TextView tv = new TextView(context);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setTextColor(Color.BLACK);
		tv.setText(text);
		Typeface tf = Typeface.create("Verdana", 0xc);
		tv.setTypeface(tf);
		tv.setGravity(85);
		LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F);
		tv.setLayoutParams(p2);
		addView(tv);
		ImageView icon2 = new ImageView(context);
		icon2.setImageDrawable(DrawableCatalog.getDrawable(166935, 449));
		icon2.setBackgroundColor(0);
		icon2.setPadding(5, 5, 5, 5);
		LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		icon2.setLayoutParams(p3);
		addView(icon2);
	}
}
