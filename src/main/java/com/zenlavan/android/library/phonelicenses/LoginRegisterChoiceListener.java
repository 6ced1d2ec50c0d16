package com.zenlavan.android.library.phonelicenses;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Handles the selection of whether to log in or register.
 */
final class LoginRegisterChoiceListener implements DialogInterface.OnClickListener {

    private ActivityMain activity;
    private Intent i;
    
    /**
     * Creates a new login/register choice listener
     */
    LoginRegisterChoiceListener(ActivityMain paramMain) {
        this.activity = paramMain;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: 
                // log in
                i = new Intent(this.activity, 
                        ActivityLogin.class);
                i.setAction("android.intent.action.VIEW");
                this.activity.startActivityForResult(i, 2);
                break;
            case 1:
                // register a new account
                i = new Intent(this.activity, 
                        ActivityRegister.class);
                i.setAction("android.intent.action.VIEW");
                this.activity.startActivity(i);
                break;
            default: 
                // NOP
        }
    }

}
