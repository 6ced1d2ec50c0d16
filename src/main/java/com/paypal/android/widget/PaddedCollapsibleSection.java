/*
 * Changes the collapsible section so that its content is built by adding views one at a time.
 * setContentView is overridden to do nothing, so content arrives only through addContentView and
 * is removed through clearContent. setBackgroundDrawable applies the drawable to the header rather
 * than to the whole section. The toggle button is visible from the start, whereas the parent shows
 * it only once content is set.
 */
package com.paypal.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * This class represents a Collapsible Section with internal padding
 */
public class PaddedCollapsibleSection extends CollapsibleSection {
    public PaddedCollapsibleSection(Context context) {
        super(context);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(10, 0, 10, 5);
        toggleButton.setVisibility(View.VISIBLE);
    }

    public final void clearContent() {
        contentLayout.removeAllViews();
    }

    /**
     * Because this call is ignored, the parent's version never runs, so it neither clears the
     * content nor changes the toggle's visibility.
     */
    final public void setContentView(View contentView) {
        return;
    }

    public final void setContentBackground(Drawable contentDrawable) {
        contentLayout.setBackgroundDrawable(contentDrawable);
    }

    public final void addContentView(View contentView) {
        contentLayout.addView(contentView);
    }

    public void onCollapse() {
    }

    public void setBackgroundDrawable(Drawable headerDrawable) {
        headerLayout.setBackgroundDrawable(headerDrawable);
    }
}
