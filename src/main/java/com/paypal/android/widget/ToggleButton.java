package com.paypal.android.widget;

import android.content.Context;
import android.view.View;

/**
 * Represents a button that can be toggled by a click.
 */
public final class ToggleButton extends StateButton implements View.OnClickListener {
    private ToggleListener listener;

    public ToggleButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see com.paypal.android.widget.StateButton#drawableStateChanged()
     */
    protected final void drawableStateChanged() {}

    /**
     * Sets an observer for the toggle button.
     * @param listener The @link ToggleListener observer to use for the button.
     */
    final public void setToggleListener(ToggleListener listener) {
        this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    final public void onClick(View v) {
        if (v == this) {
            setState(getState() == 0 ? 1 : 0);
            if (listener != null) {
                listener.onToggle();
            }
        }
    }
}
