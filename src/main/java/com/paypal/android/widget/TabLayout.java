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
	private Drawable[] tabDrawables;
	private Context context;

	final void selectTab(int index)
	{
		if (index >= tabDrawables.length  || index < 0)
		{
			throw new IllegalArgumentException("Index "+index+" is not within the range 0-"+(tabDrawables.length-1));
		}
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
				tabs[n].setState(newState);
				if (newState != 1) tabPanels[n].setVisibility(View.GONE);
			}
			tabPanels[index].setVisibility(View.VISIBLE);
			selectedTab = index;
		}
	}

	public TabLayout(int numberOfTabs, Context context, Drawable tab)
	{
		super(context);
		this.context = context;
		setupTabs(numberOfTabs, tab);
	}

	public final int getSelectedTab()
	{
		return selectedTab;
	}

	public final void setTabContent(int index, View cv)
	{
		if (tabPanels==null)
		{
			throw new IllegalStateException("You must specify the number of tabs first.");
		}
		tabPanels[index].removeAllViews();
		tabPanels[index].addView(cv);
	}

	public final void setSelectedDrawable(Drawable b, int tabIndex)
	{
        if (tabs[tabIndex] != null) tabs[tabIndex].setStateDrawable(1, b);
	}

	public final int getSelectedIndex()
	{
		return this.selectedTab;
	}

	public final void setUnselectedDrawable(Drawable b, int tabIndex)
	{
        if (tabs[tabIndex] != null) tabs[tabIndex].setStateDrawable(0, b);
	}

	private void setupTabs(int numberOfTabs, Drawable background)
	{
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(p);
		this.setBackgroundDrawable(background);
		int n = 0;
		if (numberOfTabs<=0)
		{
			throw new IllegalArgumentException("Number of tabs must be greater than or equal to 1.");
		}
		this.tabDrawables = new Drawable[numberOfTabs];
		this.tabs = new TabButton[numberOfTabs];
		LinearLayout layout1 = new LinearLayout(context);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.RIGHT);
		layout1.setBackgroundColor(Color.TRANSPARENT);
		layout1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout1.setPadding(5,0,5,0);
		if (numberOfTabs>1)
		{
			for (;n<numberOfTabs;n++)
			{
				TabButton b = new TabButton(this, n, context);
				LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				b.setLayoutParams(p1);
				b.setPadding(5,5,5,5);
				layout1.addView(b);
				tabs[n] = b;
			}
		}
		this.addView(layout1);

		tabPanels = new LinearLayout[numberOfTabs];
		for (n=0;n<numberOfTabs;n++)
		{
			LinearLayout c = new LinearLayout(context);
			c.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			c.setPadding(5,0,5,0);
			c.setVisibility(View.GONE);
			tabPanels[n]= c;
			this.addView(tabPanels[n]);
		}

		if (numberOfTabs > 1)
		{
			selectTab(0);
		}
		else
		{
			tabPanels[0].setVisibility(View.VISIBLE);
		}
	}
}
