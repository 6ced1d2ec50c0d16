package com.zenlavan.android.library.phonelicenses;

import android.content.Context;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * Validates input values
 */
final class InputValidator {

    private InputValidator() {}
    
    /**
     * Checks that the username is not empty.
     * Shows the error to the user if the username is invalid.
     * @param ctx The UI generalized context, used to display Toasts
     * @param username The user name in the EditText box
     * @return Either True if the name is valid, False otherwise.
     */
    final static boolean validateUsername(Context ctx, 
            String username) {
        
        boolean result = true;
        
        if (username.equals("")) {
            Toast.makeText(ctx, R.string.com_phonelicenses_bad_username, 
                    Toast.LENGTH_LONG).show();
            result = false;
        } 
        
        return result;
    }
    
    /**
     * Returns true if the password has at least 6 characters.
     * Shows the error to the user otherwise.
     */
    final static boolean validatePassword(Context ctx, String password) {
        // validate password
        boolean result = true;
        
        if (password.length() < 6) { 
            // invalid password length
            Toast.makeText(ctx, R.string.com_phonelicenses_bad_password, 
                    Toast.LENGTH_LONG).show();
            result = false;
        }
        
        return result;
    }
}
