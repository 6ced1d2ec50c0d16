/*
 * Builds a two-tab login form on top of TabLayout, with email and password fields on tab 0 and
 * phone and PIN fields on tab 1, all created in the constructor. When Features.isEmailLoginOnly()
 * is true, the tab images, the tab labels and the whole phone tab are skipped, so only tab 0 gets
 * content. Saved email and phone values are read from app-private files and placed in their fields
 * during construction. getLogin and getPassword read whichever pair belongs to the selected tab,
 * and hideKeyboard dismisses the soft keyboard for each field in turn.
 */
package com.paypal.android.MEP.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.MEP.Features;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.util.DrawableCatalog;
import com.paypal.android.util.FontStyle;
import com.paypal.android.util.Localization;
import com.paypal.android.util.TextViewFactory;
import com.paypal.android.widget.TabLayout;

import java.io.FileInputStream;

public final class LoginFormView
    extends TabLayout
{
    private EditText emailField;

    private EditText passwordField;

    private EditText phoneField;

    private EditText pinField;

    public LoginFormView(Context context, int numberOfTabs, Drawable background)
    {
        // The tab count comes straight from the caller and is passed on whether or not email-only
        // mode is on.
        super(numberOfTabs, context, background);
        // Index 0 is the email tab and index 1 the phone tab throughout the class, in the
        // drawables, labels, content and getters.
        if (!Features.isEmailLoginOnly()) {
            setUnselectedDrawable(DrawableCatalog.getImage(40275, 826), 0);
            setSelectedDrawable(DrawableCatalog.getImage(144832, 1110), 0);

            setUnselectedDrawable(DrawableCatalog.getImage(103736, 740), 1);
            setSelectedDrawable(DrawableCatalog.getImage(56260, 952), 1);

            setTabText(Localization.getString("ANDROID_EmailField"), 0);
            setTabText(Localization.getString("ANDROID_PhoneField"), 1);
        }

        LinearLayout loginContainer = new LinearLayout(context);
        loginContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loginContainer.setOrientation(LinearLayout.VERTICAL);

        TextView modeDescription = TextViewFactory.createTextView(FontStyle.HELVETICA_16_BOLD,
            context);
        modeDescription.setText(Localization.getString("ANDROID_login_with_email_and_password")
                                + ":");
        loginContainer.addView(modeDescription);

        emailField = new EditText(context);
        emailField.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emailField.setHint(Localization.getString("ANDROID_EmailField"));
        emailField.setSingleLine(true);
        // The four fields use the fixed consecutive ids 9001 to 9004.
        emailField.setId(9001);
        // available() sizes the buffer, one read fills it, and the bytes are decoded with the
        // platform default charset. Any exception, including a missing file, leaves the field
        // empty so its hint shows.
        try {
            FileInputStream fis = getContext().openFileInput("save_login_email");
            byte data[] = new byte[fis.available()];
            fis.read(data);
            fis.close();
            String email = new String(data);
            emailField.setText(email.toCharArray(), 0, email.length());
        } catch (Exception e) {
            // ignore, the saved file may not exist
        }

        loginContainer.addView(emailField);

        passwordField = new EditText(context);
        passwordField.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        passwordField.setHint(Localization.getString("ANDROID_PasswordField"));
        passwordField.setSingleLine(true);
        passwordField.setId(9002);
        // The password transformation masks each typed character on screen, while getText still
        // returns the real text.
        passwordField.setTransformationMethod(PasswordTransformationMethod
            .getInstance());

        loginContainer.addView(passwordField);
        // Only the email tab is attached unconditionally; tab 1 gets content only inside the check
        // below.
        setTabContent(0, loginContainer);
        LinearLayout mbsLoginContainer = new LinearLayout(context);
        mbsLoginContainer.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mbsLoginContainer.setOrientation(LinearLayout.VERTICAL);
        // In email-only mode phoneField and pinField stay null, and mbsLoginContainer is built but
        // never attached.
        if (!Features.isEmailLoginOnly()) {
            modeDescription = TextViewFactory.createTextView(FontStyle.HELVETICA_16_BOLD,
                                                   context);
            modeDescription.setText(Localization.getString("ANDROID_log_in_with_phone_and_pin")
                                        + ":");
            mbsLoginContainer.addView(modeDescription);

            // Phone
            phoneField = new EditText(context);
            phoneField.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            phoneField.setHint(Localization.getString("ANDROID_PhoneField"));
            phoneField.setSingleLine(true);
            phoneField.setId(9003);
            // This is the same whole-file load as for the email field, read from
            // "save_login_phone".
            try {
                FileInputStream fis = getContext().openFileInput("save_login_phone");
                byte data[] = new byte[fis.available()];
                fis.read(data);
                fis.close();
                String phone = new String(data);
                phoneField.setText(phone.toCharArray(), 0, phone.length());
            } catch (Exception e) {
                // ignore, the saved file may not exist
            }

            mbsLoginContainer.addView(phoneField);

            // PIN
            pinField = new EditText(context);
            pinField.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            pinField.setHint(Localization.getString("ANDROID_PINField"));
            pinField.setSingleLine(true);
            pinField.setId(9004);
            // The PIN is masked the same way as the password.
            pinField
                .setTransformationMethod(PasswordTransformationMethod.getInstance());

            mbsLoginContainer.addView(pinField);
            setTabContent(1, mbsLoginContainer);
        }
    }

    /**
     * Tab 0 returns the email text; any other selected index returns the phone text. For example,
     * with tab 1 selected and "5551234" typed in the phone field, the result is "5551234".
     */
    public String getLogin()
    {
        return (getSelectedTab() == 0) ? emailField.getText().toString() : phoneField
            .getText().toString();
    }

    /**
     * This pairs with getLogin on the same tab test: tab 0 returns the password and any other tab
     * returns the PIN.
     */
    public String getPassword()
    {
        return (getSelectedTab() == 0) ? passwordField.getText().toString() : pinField
            .getText().toString();
    }


    /**
     * These getters hand out the live EditText instances owned by this view. The phone and PIN
     * getters return null in email-only mode.
     */
    public EditText getEmailField(){
        return emailField;
    }

    public EditText getPasswordField(){
        return passwordField;
    }

    public EditText getPhoneField(){
        return phoneField;
    }

    public EditText getPinField(){
        return pinField;
    }

    /**
     * Each field gets its own try, so an exception for one field, such as a null phone or PIN
     * field in email-only mode, does not stop the remaining fields from being handled. The flag
     * value 0 passes no extra hide options.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) PayPalActivity.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore, just trying to hide the soft-keyboard
        }
        try {
            InputMethodManager imm = (InputMethodManager) PayPalActivity.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore, just trying to hide the soft-keyboard
        }
        try {
            InputMethodManager imm = (InputMethodManager) PayPalActivity.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneField.getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore, just trying to hide the soft-keyboard
        }
        try {
            InputMethodManager imm = (InputMethodManager) PayPalActivity.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
        } catch (Exception e) {
            // Ignore, just trying to hide the soft-keyboard
        }

    }

}
