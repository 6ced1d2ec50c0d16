package com.paypal.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Represents a layout class with changeable states.
 */
public class StateLayout extends LinearLayout implements View.OnFocusChangeListener {
    protected int state;
    private int stateCount;
    private LayoutParams[] stateParams;
    private StateChangeListener stateListener;

    /**
     * Creates a new state layout that is capable of changing it's state. When the layout is created, it's state defaults to 0 and the number of states defaults to 2.
     */
    public StateLayout(Context context) {
        super(context);
        setOnFocusChangeListener(this);
        setFocusable(true);
        state = 0;
        // stateCount is fixed at 2 here, so the valid states are 0 and 1.
        stateCount = 2;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sets the state.  If the state hasn't changed, this will return immediately.  If the state *has* changed,
     * the @link StateChangeListener#onStateChanged(StateLayout, int) callback will be called to notify the observer.
     * Note, the caller must call @link #setStateParams() first for any state argument passed to this method.  See #setStateParams() below.
     * @param newState The state id to set.
     */
    public void setState(int newState) {
        // A call with the current state returns without a range check and without notifying the
        // listener.
        if (newState != state)
        {
	        if (newState >= 0 && newState < stateCount)
	        {
		        state = newState;
		        // Throws NullPointerException if setStateParams was never called, because
		        // stateParams is still null.
		        setLayoutParams(stateParams[state]);
		        // The listener runs after the new layout params are applied, and only on an actual
		        // state change.
		        if (stateListener != null) stateListener.onStateChanged(this, newState);
	        }
	        else
	        {
	        	throw new IllegalArgumentException("State "+newState+" is outside the acceptable range 0-"+(stateCount-1));
	        }
        }
    }

    /**
     * Sets the layout params for a specific state.  The layout params will be used when calling setState().
     * The layout param you sent to this method will persist across state calls.  For example, if you call
     * setState(1) and then call setState(0), the layout param you set for state 1 will be stored, and the layout param
     * you set for state 0 will be used.  When you call setState(1) again, the last layout param you set for state 1
     * will be reapplied.
     * @param params The layout params for the state.
     * @param state The state the layout params belong to.
     */
    public final void setStateParams(LayoutParams params, int state) {
    	if (stateParams == null)
    	{
    		// The array is sized to stateCount on the first call.
    		stateParams = new LayoutParams[stateCount];
    	}
    	// There is no range check here: a state outside 0 to stateCount-1 throws
    	// ArrayIndexOutOfBoundsException.
    	stateParams[state] = params;
    	if (state == this.state) {
    		// Params for the current state take effect immediately.
    		setLayoutParams(params);
    	}
    }

    /**
     * Sets the listener that will receive notification when the state of a state layout changes.
     * @param observer The @link StateChangeListener to set.
     */
    public final void setStateListener(StateChangeListener observer) {
        stateListener = observer;
    }

    /**
     * Called when the focus of this layout changes.  Does nothing by default.
     * @param hasFocus Whether the layout has focus.
     */
    public void applyFocus(boolean hasFocus)
    {

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    public void onFocusChange(View v, boolean hasFocus) {
    	// Forwards to applyFocus. This stops happening if another focus listener replaces this
    	// one.
    	applyFocus(hasFocus);
    }
}
