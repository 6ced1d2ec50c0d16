package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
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
		// Children are aligned to the bottom edge, so the text baseline lines up with the bottom
		// of the icons.
		setGravity(Gravity.BOTTOM);
		ImageView leftIcon = new ImageView(context);
		leftIcon.setBackgroundColor(Color.BLACK);
		// The left icon is a background, so it fills the view's full bounds. The right icon is set
		// as the image, so its 5-pixel padding applies around it.
		leftIcon.setBackgroundDrawable(DrawableCatalog.getDrawable(18309, 922));
		leftIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(leftIcon);
		TextView label = new TextView(context);
		label.setBackgroundColor(Color.TRANSPARENT);
		label.setTextColor(Color.BLACK);
		label.setText(text);
		label.setTypeface(Typeface.create("Verdana", 0xc));
		label.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		// Weight 1.0 lets the label take all leftover width, which pushes the right icon to the
		// row's end.
		label.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));
		addView(label);
		ImageView rightIcon = new ImageView(context);
		rightIcon.setImageDrawable(DrawableCatalog.getDrawable(166935, 449));
		rightIcon.setBackgroundColor(Color.TRANSPARENT);
		rightIcon.setPadding(5, 5, 5, 5);
		rightIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(rightIcon);
	}
}
