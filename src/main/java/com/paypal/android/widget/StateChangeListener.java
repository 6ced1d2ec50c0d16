package com.paypal.android.widget;

/**
 * An interface that represents an observer to a
 * @link StateLayout
 */
public interface StateChangeListener {
    /**
     * Is called when the state of a @link StateLayout or some child
     * has been changed.
     * @param layout The @link StateLayout with the changed state.
     * @param newState The new state.
     */
    void onStateChanged(StateLayout layout, int newState);
}
