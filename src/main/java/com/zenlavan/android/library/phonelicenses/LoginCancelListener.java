package com.zenlavan.android.library.phonelicenses;

import android.content.DialogInterface;

/**
 * Handles the "Cancel" button in the login activity
 */
final class LoginCancelListener implements DialogInterface.OnClickListener {

    private ActivityLogin login;
    
    /**
     * Creates a new cancel listener for the login activity
     */
    LoginCancelListener(ActivityLogin paramLogin) {
        this.login = paramLogin;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
