package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the main activity when the dialog button is clicked
 */
final class MainRedirectListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    /**
     * Creates a new listener that redirects to the main activity
     */
    MainRedirectListener(Activity paramActivity) {
        this.activity = paramActivity;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        final Intent i = new Intent(this.activity, 
                ActivityMain.class);
        i.setAction("android.intent.action.VIEW");
        this.activity.startActivity(i);
    }

}
