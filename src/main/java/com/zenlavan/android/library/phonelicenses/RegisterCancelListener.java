package com.zenlavan.android.library.phonelicenses;

import android.content.DialogInterface;

/**
 * Handles the "Cancel" button in the register activity
 */
final class RegisterCancelListener implements DialogInterface.OnClickListener {

    private ActivityRegister register;
    
    /**
     * Creates a new cancel listener for the register activity
     */
    RegisterCancelListener(ActivityRegister paramRegister) {
        this.register = paramRegister;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
