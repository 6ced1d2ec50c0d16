package com.paypal.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Represents a button with changeable states.  Each state can contain it's
 * own background.  Clients who wish to use the Button
 * should provide a background image for states 0, 1 and 2.
 */
public class StateButton extends Button implements View.OnFocusChangeListener {
    private Drawable[] stateDrawables;
    private int state;

    public StateButton(Context context) {
        super(context);
        state = 0;
        setOnFocusChangeListener(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final int getState() {
        return state;
    }

    /**
     * Sets the state of the button and refreshes it so that the correct
     * image will be displayed.  Once the button is in state 2 the state is no longer changed.
     * @param newState The state to set, in the range 0-2.
     */
    public void setState(int newState) {
    	// State 2 is locked. setState ignores every value, including out-of-range ones, until
    	// setFocusState(true) writes the field directly.
    	if (state != 2) {
    		if (newState >= 0 && newState<3)
    		{
    			state = newState;
    			if (stateDrawables != null) {
    				// The index is safe here: state is in 0-2 and the array always has length 3.
    				Drawable drawable = stateDrawables[state];
    				if (drawable != null) {
    					// A state with no drawable keeps whatever background was shown before.
    					setBackgroundColor(Color.TRANSPARENT);
    					setBackgroundDrawable(drawable);
    				}
    			}
    		}
    		else
    		{
    			throw new IllegalArgumentException("State "+newState+" is outside the acceptable range 0-2");
    		}
    	}
    }

    /**
     * Sets the image for the state specified by the state argument.
     * @param state The state to set the image for.
     * @param drawable The background image.
     */
    public final void setStateDrawable(int state, Drawable drawable) {
    	if (state>=0 && state<3)
    	{
    		if (stateDrawables==null)
    		{
    			stateDrawables = new Drawable[3];
    		}
    		stateDrawables[state] = drawable;
			// Setting the drawable for the current state shows it at once. A null drawable leaves
			// the current background in place.
			if (state == this.state && drawable != null) {
				setBackgroundDrawable(drawable);
			}
    	}
    	else
    	{
    		throw new IllegalArgumentException("State "+state+" is outside the acceptable range 0-2");
    	}
    }

    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Allows clients to set the focus state.  A button that is not focusable
     * is put into state 2; making it focusable again resets it to state 0.
     * @param enabled Whether the button is focusable.
     */
    public final void setFocusState(boolean enabled) {
    	setFocusable(enabled);

    	if (enabled) {
    		// Writing the field directly bypasses the state-2 lock in setState.
    		state = 0;
    		setState(state);
    	} else {
    		setState(2);
    	}
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] states = getDrawableState();
    	// Pressed or focused maps to state 1, otherwise state 0. While in state 2, these calls
    	// have no effect.
    	if (StateSet.stateSetMatches(new int[]{android.R.attr.state_pressed}, states)
    			|| StateSet.stateSetMatches(new int[]{android.R.attr.state_focused}, states))
    	{
    		setState(1);
    	}
    	else
    	{
    		setState(0);
    	}
    }
}
