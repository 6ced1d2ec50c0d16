/*
 * Callback that is given a FormField and an int index when a selection is made.
 */
package com.paypal.android.MEP.ui;

public abstract interface SelectionListener
{

    public abstract void onSelected(FormField field,
            int index);
}
