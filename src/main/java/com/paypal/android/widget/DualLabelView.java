package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.paypal.android.util.FontStyle;
import com.paypal.android.util.TextViewFactory;

/**
 * This class represents a label with a left and right aligned text.
 */
public final class DualLabelView extends LinearLayout {
	private TextView firstLabel;
	private TextView secondLabel;

	/**
	 * Constructs a new <code>DualLabelView</code> object.
	 * @param context The context where this view was created.
	 * @param left The font style of the left label text.
	 * @param right The font style of the right label text.
	 */
	public DualLabelView(Context context, FontStyle left, FontStyle right) {
		super(context);
		// Both labels have FILL_PARENT width and weight 0.5, so when both are visible they split
		// the row evenly.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F));
		setBackgroundColor(Color.TRANSPARENT);
		firstLabel = TextViewFactory.createTextView(left, context);
		firstLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F));
		firstLabel.setBackgroundColor(Color.TRANSPARENT);
		// Both labels start GONE and take no space until given text. A lone visible label then
		// fills the whole row.
		firstLabel.setVisibility(View.GONE);
		secondLabel = TextViewFactory.createTextView(right, context);
		secondLabel.setGravity(Gravity.RIGHT);
		secondLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F));
		secondLabel.setBackgroundColor(Color.TRANSPARENT);
		secondLabel.setVisibility(View.GONE);
		addView(firstLabel);
		addView(secondLabel);
	}

	/**
	 * Set's the text color of the left label.
	 * @param color The text color to be used.
	 */
	public final void setFirstTextColor(int color) {
		firstLabel.setTextColor(color);
	}

	/**
	 * Set's the text of the left label.
	 * @param text The text to display in the left label.
	 */
	public final void setFirstText(String text) {
		// The label is visible only for non-empty text. Null or "" hides it, and any earlier text
		// is kept but not shown.
		firstLabel.setVisibility(View.GONE);
		if ((text != null) && (text.length() > 0))
		{
    		firstLabel.setText(text);
    		firstLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set's the text color of the right label.
	 * @param color The text color to be used.
	 */
	public final void setSecondTextColor(int color) {
		secondLabel.setTextColor(color);
	}

	/**
	 * Set's the text of the right label.
	 * @param text The text to display in the right label.
	 */
	public final void setSecondText(String text) {
		// Same rule as the left label: only non-empty text makes it visible.
		secondLabel.setVisibility(View.GONE);
		if ((text != null) && (text.length() > 0))
		{
			secondLabel.setText(text);
			secondLabel.setVisibility(View.VISIBLE);
		}
	}
}
