package com.paypal.android.widget;

/**
 * An interface that represents a listener to a togglable button.
 */
public interface ToggleListener {
    /**
     * Callback that is called when a button toggle changes.
     */
    void onToggle();
}
