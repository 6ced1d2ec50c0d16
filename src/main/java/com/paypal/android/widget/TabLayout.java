/*
 * Shows a row of TabButtons above one panel per tab, and displays only the selected tab's panel.
 * Clicking a TabButton calls selectTab, which puts the chosen button in state 1, puts the others
 * in state 0, and hides every other panel. When there is only one tab, no buttons are created and
 * the single panel is shown directly; this is why the per-tab setters skip null buttons. The
 * number of tabs is fixed when the layout is constructed.
 */
package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * This class represents the tab layout widget that contains children
 * sections that are shown/hidden when a tab is selected/deselected.
 */
public class TabLayout extends LinearLayout {
	private int selectedTab;
	private TabButton[] tabs;
	private LinearLayout[] tabPanels;
	/**
	 * Only the length of this array is ever read, and it serves as the tab count for the range
	 * check in selectTab.
	 */
	private Drawable[] tabDrawables;
	private Context context;

	final void selectTab(int index)
	{
		if (index >= tabDrawables.length  || index < 0)
		{
			throw new IllegalArgumentException("Index "+index+" is not within the range 0-"+(tabDrawables.length-1));
		}
		// Selecting a tab that is already in state 1 does nothing, so its panel is left as it is.
		if (tabs[index].getState()!=1)
		{
			int newState;
			for (int n=0;n<tabs.length;n++)
			{
				if (n==index)
				{
					newState = 1;
				}
				else
				{
					newState = 0;
				}
				// For example, with three tabs and index 1, the buttons get states 0, 1 and 0,
				// panels 0 and 2 are set to GONE, and panel 1 is then made visible below.
				tabs[n].setState(newState);
				if (newState != 1) tabPanels[n].setVisibility(View.GONE);
			}
			tabPanels[index].setVisibility(View.VISIBLE);
			selectedTab = index;
		}
	}

	public TabLayout(int numberOfTabs, Context context, Drawable background)
	{
		super(context);
		this.context = context;
		setupTabs(numberOfTabs, background);
	}

	public final int getSelectedTab()
	{
		return selectedTab;
	}

	public final void setTabContent(int index, View content)
	{
		if (tabPanels==null)
		{
			throw new IllegalStateException("You must specify the number of tabs first.");
		}
		// The new content replaces whatever the panel held before. The index is not range-checked
		// here, so an invalid index throws ArrayIndexOutOfBoundsException.
		tabPanels[index].removeAllViews();
		tabPanels[index].addView(content);
	}

	public final void setSelectedDrawable(Drawable drawable, int tabIndex)
	{
        // The null check covers a layout with one tab, where the tabs array exists but holds no
        // button.
        if (tabs[tabIndex] != null) tabs[tabIndex].setStateDrawable(1, drawable);
	}

	/**
	 * Returns the same value as getSelectedTab. With a single tab it stays at the default of 0.
	 */
	public final int getSelectedIndex()
	{
		return this.selectedTab;
	}

	public final void setUnselectedDrawable(Drawable drawable, int tabIndex)
	{
        if (tabs[tabIndex] != null) tabs[tabIndex].setStateDrawable(0, drawable);
	}

	public final void setTabText(CharSequence text, int tabIndex)
	{
        if (tabs[tabIndex] != null) tabs[tabIndex].setText(text);
	}

	private void setupTabs(int numberOfTabs, Drawable background)
	{
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setBackgroundDrawable(background);
		// The same counter is used by both loops, and the second loop resets it to 0.
		int n = 0;
		if (numberOfTabs<=0)
		{
			throw new IllegalArgumentException("Number of tabs must be greater than or equal to 1.");
		}
		this.tabDrawables = new Drawable[numberOfTabs];
		this.tabs = new TabButton[numberOfTabs];
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.RIGHT);
		buttonBar.setBackgroundColor(Color.TRANSPARENT);
		buttonBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonBar.setPadding(5,0,5,0);
		// With a single tab the button bar is still added but stays empty, and tabs[0] remains
		// null.
		if (numberOfTabs>1)
		{
			for (;n<numberOfTabs;n++)
			{
				TabButton button = new TabButton(this, n, context);
				button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				button.setPadding(5,5,5,5);
				buttonBar.addView(button);
				tabs[n] = button;
			}
		}
		this.addView(buttonBar);

		tabPanels = new LinearLayout[numberOfTabs];
		for (n=0;n<numberOfTabs;n++)
		{
			LinearLayout panel = new LinearLayout(context);
			panel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			panel.setPadding(5,0,5,0);
			panel.setVisibility(View.GONE);
			tabPanels[n]= panel;
			this.addView(tabPanels[n]);
		}

		if (numberOfTabs > 1)
		{
			// This call runs last because selectTab needs both the buttons and the panels to
			// exist. It marks button 0 as selected and makes panel 0 visible.
			selectTab(0);
		}
		else
		{
			tabPanels[0].setVisibility(View.VISIBLE);
		}
	}
}
