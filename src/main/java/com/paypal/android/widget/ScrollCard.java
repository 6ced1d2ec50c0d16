package com.paypal.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrolling card adds a scrollable view to a parent linear layout.
 */
public abstract class ScrollCard extends LinearLayout {
	private ScrollView background;
	private LinearLayout container;

    /**
     * This creates a new <code>ScrollCard</code> container.
     * @param context The context in which to create the container.
     */
    public ScrollCard(Context context) {
    	super(context);
        setPadding(10, 10, 10, 10);
        // Alpha 0x7F is about 50%, so the padding shows a half-transparent black frame around the
        // card.
        setBackgroundColor(0x7F000000);
    	// This runs from the constructor, so a subclass override executes before the subclass's
    	// own fields are initialized.
    	initViews(context);
    }

    /**
     * This is called to grab the latest data and update the scroll view.
     */
    public abstract void update();

    /*
     * (non-Javadoc)
     * @see android.widget.LinearLayout#addView(android.view.View)
     */
    @Override
    public void addView(View view) {
    	// Only this one-argument overload redirects into the scrolling container. It throws
    	// NullPointerException if called before initViews has set container.
    	container.addView(view);
    }

    /**
     * This is called to initialize the view and it's children.
     * @param context The context in which to create the views.
     */
    protected void initViews(Context context) {
    	setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Four evenly spaced stops (0, 1/3, 2/3, 1) fade white to beige over the top third and
        // stay beige below it.
        GradientDrawable gradient = new GradientDrawable(
        		GradientDrawable.Orientation.TOP_BOTTOM,
        		// white fading to a light beige
        		new int[] { 0xFFFFFFFF, 0xFFF0EDDB, 0xFFF0EDDB, 0xFFF0EDDB}
        );
        gradient.setCornerRadius(10.0f);
        gradient.setGradientRadius(10.0f);
        scrollView.setBackgroundDrawable(gradient);
        // Stretches the container to at least the viewport height, so short content still fills
        // the card.
        scrollView.setFillViewport(true);
        // This must use super.addView: the overridden addView would target container, which is
        // still null at this point.
        super.addView(scrollView);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // 0x000000 has zero alpha, so the container is fully transparent and the gradient shows
        // through.
        container.setBackgroundColor(0x000000);

    	scrollView.addView(container);

    	this.container = container;
    	this.background = scrollView;
    }

    /**
     * This erases the current scrolling card and prepares it to be refreshed.
     */
    public abstract void reset();
}
