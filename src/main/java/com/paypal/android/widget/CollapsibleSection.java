package com.paypal.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A collapsible section contains a content section whose visibility is controlled
 * by 2 different states.  These states are represented by 2 different images.
 */
public class CollapsibleSection extends StateLayout implements View.OnClickListener, ToggleListener {
    protected ToggleButton toggleButton;
    protected LinearLayout headerLayout;
    protected LinearLayout contentLayout;

    /**
     * The section starts in state 0 with the content hidden. The toggle button stays hidden until
     * setContentView receives a non-null view.
     */
    public CollapsibleSection(Context context) {
        super(context);
        setOnClickListener(this);
        setOnFocusChangeListener(this);

        headerLayout = new LinearLayout(context);
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.RIGHT);
        headerLayout.setPadding(5, 5, 5, 5);

        contentLayout = new LinearLayout(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(5, 0, 5, 5);

        addView(headerLayout);
        addView(contentLayout);
        contentLayout.setVisibility(View.GONE);

        toggleButton = new ToggleButton(context);
        toggleButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleButton.setToggleListener(this);
        toggleButton.setGravity(Gravity.CENTER_VERTICAL);
        toggleButton.setVisibility(View.GONE);
        // The toggle takes neither clicks nor focus. Clicks land on the whole section, and onClick
        // forwards them to the toggle.
        toggleButton.setClickable(false);
        toggleButton.setFocusable(false);
    }

    /**
     * Any state other than 1 toggles to 1, so only an expanded section collapses.
     */
    final public void onToggle() {
    	if (state == 1) setState(0);
    	else setState(1);
    }

    /*
     * (non-Javadoc)
     * @see com.paypal.android.widget.StateLayout#setState(int)
     */
    public void setState(int newState) {
      // The superclass returns early when the state is unchanged, and throws for values outside
      // 0-1. setStateParams must already have been called for the new state. Content visibility
      // below is reapplied even when the state did not change.
      super.setState(newState);

      if (newState == 1)
      {
    	  contentLayout.setVisibility(View.VISIBLE);
    	  toggleButton.setState(1);
      }
      else
      {
    	  contentLayout.setVisibility(View.GONE);
    	  toggleButton.setState(0);
      }
    }

    /**
     * The icon to display when the section is in the expanded state.
     * @param drawable The background image.
     */
	final public void setExpandedIcon(Drawable drawable)
	{
		if (toggleButton!=null)
		{
            // A null drawable throws NullPointerException here. Both icon setters resize the
            // toggle, so whichever is called last decides its size.
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();
			toggleButton.setStateDrawable(1, drawable);
			toggleButton.setLayoutParams(new LayoutParams(width, height));
		}
	}

	/**
	 * Sets the header view for the collapsible section.  This can be anything you want, text, buttons, etc.
	 * @param view The header view.
	 */
	final public void setHeaderView(View view)
	{
		// The header holds exactly one view, and each call replaces the previous one.
		headerLayout.removeAllViews();
		headerLayout.addView(view);
	}

	/**
	 * Makes the section non-interactive and hides the toggle button and the content.
	 */
	final public void hide()
	{
		// The state is left unchanged, so a later setState(1) makes the content visible again.
		setClickable(false);
		setFocusable(false);
		this.toggleButton.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	/**
	 * The icon to display when the section is in the collapsed state.
	 * @param drawable The background image.
	 */
	final public void setCollapsedIcon(Drawable drawable)
	{
		if (toggleButton!=null)
		{
			toggleButton.setStateDrawable(0, drawable);
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();
			toggleButton.setLayoutParams(new LayoutParams(width, height));
		}
	}

	/**
	 * Sets the content view for the section.
	 * @param view The content view.
	 */
	public void setContentView(View view)
	{
		// Passing null clears the content but leaves the toggle's visibility as it was.
		contentLayout.removeAllViews();
		if (view !=  null)
		{
			toggleButton.setVisibility(View.VISIBLE);
			contentLayout.addView(view);
		}
	}

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        toggleButton.onClick(toggleButton);
    }
}
