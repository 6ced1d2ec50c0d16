package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.paypal.android.util.DrawableCatalog;
import com.paypal.android.util.FontStyle;
import com.paypal.android.util.TextViewFactory;

/**
 * This is an alert view that shows an icon next to a text label.  The icon, background and
 * text color depend on the alert level.
 */
public final class AlertView extends LinearLayout {
    /**
     * The icon wrapper is a vertical layout that fills the row's height, so the icon stays
     * vertically centered however tall the label wraps.
     */
    private ImageView icon;
    private TextView label;

    /**
     * Constructs a new <code>AlertView</code> object.
     * @param context The context in which to create this view.
     */
    public AlertView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout demarcatorbar = new LinearLayout(context);
        demarcatorbar.setOrientation(LinearLayout.VERTICAL);
        demarcatorbar.setGravity(Gravity.CENTER);
        demarcatorbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The 5 pixels of left padding keep the icon off the row's left edge.
        demarcatorbar.setPadding(5, 0, 0, 0);
        icon = new ImageView(context);
        demarcatorbar.addView(icon);
        addView(demarcatorbar);
        label = TextViewFactory.createTextView(FontStyle.HELVETICA_12_NORMAL, context);
        // The label is added after the icon wrapper, so in this horizontal row it always sits to
        // the right of the icon.
        addView(label);
    }

    /**
     * This sets the alert level for the view.  The type of alert level determines the icon
     * and text color that will be used.
     * @param alertLevel The alert level to set.
     */
    public final void setAlertLevel(AlertLevel alertLevel) {
        // A null alertLevel throws NullPointerException here, because switching on an enum reads
        // its ordinal. Red and yellow share one background, and green and blue share another.
        switch (alertLevel) {
			case RED_ALERT:
				setBackgroundDrawable(DrawableCatalog.getDrawable(70096, 457));
				icon.setBackgroundDrawable(DrawableCatalog.getDrawable(104476, 425));
				label.setTextColor(Color.RED);
				break;

			case YELLOW_ALERT:
				setBackgroundDrawable(DrawableCatalog.getDrawable(70096, 457));
				icon.setBackgroundDrawable(DrawableCatalog.getDrawable(130487, 407));
				label.setTextColor(Color.RED);
				break;

			case GREEN_ALERT:
				setBackgroundDrawable(DrawableCatalog.getDrawable(145942, 476));
				icon.setBackgroundDrawable(DrawableCatalog.getDrawable(163760, 718));
				// Colour ints are ARGB, so the leading FF makes the text fully opaque. Without it,
				// the alpha would be 0 and the text would be invisible.
				label.setTextColor(0xFF336600);
				break;

			case BLUE_ALERT:
				setBackgroundDrawable(DrawableCatalog.getDrawable(145942, 476));
				icon.setBackgroundDrawable(DrawableCatalog.getDrawable(79211, 587));
				label.setTextColor(0xFF336699);
				break;
		}
    }

    /**
     * This sets the text to display as the alert label.
     * @param labelText The label text.
     */
    public final void setLabel(String labelText) {
        label.setText(labelText);
    }
}
