package com.paypal.android.widget;

import android.content.Context;
import android.view.View;

/**
 * Represents a single tab on a @link TabLayout.  This is an internal class only.
 */
final class TabButton extends StateButton implements View.OnClickListener {
	private int index;
	private TabLayout tabs;

	public TabButton(TabLayout tabs, int index,Context context) {
		super(context);
		this.index = index;
		this.tabs = tabs;
		setOnClickListener(this);
		setPadding(5, 0, 5, 0);
		setFocusable(false);
	}

	/**
	 * This updates the visual state of the tab.
	 * @param state the new state of the tab
	 */
	final public void setState(int state) {
		super.setState(state);
	}

	final protected void drawableStateChanged() {}

	/**
	 * Handles when a tab is clicked.
	 */
	final public void onClick(View v) {
		if (v == this && getState() == 0) {
			tabs.selectTab(index);
		}
	}
}
