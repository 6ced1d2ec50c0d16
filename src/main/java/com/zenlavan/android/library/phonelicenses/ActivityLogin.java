/*
 * A login screen for phone licensing. It fills the fields with the stored credentials, checks the
 * input, saves it to the default shared preferences and posts it to the licence server in the
 * background while a progress dialog is shown. When the reply arrives, onResponse parses it. An
 * error shows the server's message in an alert. Success marks the licence verified and finishes
 * the activity with RESULT_FIRST_USER. Dialog ids 1 (alert) and 2 (progress) and request id 2 tie
 * these steps together.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click handler for both buttons and as the callback for the asynchronous HTTP
 * request.
 */
public class ActivityLogin extends Activity implements View.OnClickListener, ResponseListener {
	
	private EditText usernameField;
	private EditText passwordField;
	private Button submitButton;
	private Button cancelButton;
	/**
	 * Set by onResponse just before showDialog(1), and read when the alert is built or prepared.
	 */
	private String dialogMessage = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.com_phonelicenses_login);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.com_phonelicenses_license_notification);
		usernameField = (EditText) findViewById(R.id.edit_username);
		passwordField = (EditText) findViewById(R.id.edit_password);
		submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		// Prefills only on a fresh start; after recreation, onRestoreInstanceState runs after
		// onCreate and puts back what the user had typed.
		if (savedInstanceState == null) {
			usernameField.setText(PhoneLicensePrefs.getUsername(this));
			passwordField.setText(PhoneLicensePrefs.getPassword(this));
        }
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Id 1 is the error alert, whose message comes from dialogMessage.
		case 1:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(dialogMessage).setPositiveButton(R.string.com_phonelicenses_ok, null).create();
			break;
		// Id 2 is the cancelable spinner shown during the login request; its cancel button is
		// handled by LoginCancelListener.
		case 2:
	        dialog = new ProgressDialog(this);
	        ((ProgressDialog) dialog).setTitle(getString(R.string.com_phonelicenses_please_wait));
	        ((ProgressDialog) dialog).setMessage("");
	        ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        ((ProgressDialog) dialog).setCancelable(true);
	        ((ProgressDialog) dialog).setIndeterminate(false);
	        ((ProgressDialog) dialog).setButton(getString(R.string.com_phonelicenses_cancel), new LoginCancelListener(this));
			break;	
		}
	
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id) {
			// onCreateDialog builds each dialog once and reuses it, but this method runs on every
			// showDialog, so the current message must be set here or a stale one would appear.
			case 1:
				((AlertDialog) dialog).setMessage(dialogMessage);
				break;
			case 2:
				((ProgressDialog) dialog).setMessage(String.format(getResources().getString(R.string.com_phonelicenses_contacting_x), PaymentConfig.getInstance().getMerchantName()));
				break;
		}
	}	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {	
		super.onRestoreInstanceState(savedState);
		String username = savedState.getString("username");
		String password = savedState.getString("password");
		if (username != null) {
			usernameField.setText(username);
		}
		if (password != null) {
			passwordField.setText(password);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Any exception while reading the fields is swallowed, so super.onSaveInstanceState is
		// still reached.
		try {
			outState.putString("username", usernameField.getText().toString());
			outState.putString("password", passwordField.getText().toString());			
		} catch (Exception e) {}			
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_submit:
				// The && short-circuits, so the password is validated only when the username
				// passes.
				boolean validInput = (InputValidator.validateUsername(this, usernameField.getText().toString()) && InputValidator.validatePassword(this, passwordField.getText().toString()));
				if (validInput) {
					String username = usernameField.getText().toString();
					String password = passwordField.getText().toString();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		            SharedPreferences.Editor editor = prefs.edit();
		            // The credentials are committed before the network check, so they are kept
		            // even when the request is never sent.
		            editor.putString("phone_licenses_username", username);
	        		editor.putString("phone_licenses_password", password);
	        		editor.commit();						
					showDialog(2);
					if (NetworkUtils.isNetworkAvailable(this) == false) {
						Toast.makeText(this, R.string.com_phonelicenses_no_internet, Toast.LENGTH_SHORT).show();
						return;
					}
					setProgressBarIndeterminateVisibility(true);
					List<NameValuePair> postDataParams = new ArrayList<NameValuePair>();
					postDataParams.add(new BasicNameValuePair("username", usernameField.getText().toString()));
					postDataParams.add(new BasicNameValuePair("passwd", passwordField.getText().toString()));
					postDataParams.add(new BasicNameValuePair("auth_key", PhoneLicenseManager.getInstance().getAuthKey()));
					List<NameValuePair> getDataParams = new ArrayList<NameValuePair>();
					getDataParams.add(new BasicNameValuePair("option", "com_phonelicenses"));
					getDataParams.add(new BasicNameValuePair("view", "user"));
					getDataParams.add(new BasicNameValuePair("controller", "user"));
					getDataParams.add(new BasicNameValuePair("task", "login"));
					getDataParams.add(new BasicNameValuePair("format", "xml"));
					// The request id 2 passed here comes back as the id argument of onResponse,
					// where the switch routes it to the login handling.
					HttpClientHelper.startAsync(PhoneLicenseManager.getInstance().getScheme(), PhoneLicenseManager.getInstance().getHost(), PhoneLicenseManager.getInstance().getPort(),
							PhoneLicenseManager.getInstance().getPath(), getDataParams, postDataParams, 2, this);
				}
				break;
			case R.id.button_cancel:			
				finish();
				break;
		}
	}	
	
	
	@Override
	public final void onResponse(HttpResponse response, int id) {
		// A null response means the request failed, which is reported as a communication error.
		if (response == null) {
			Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
		} else {
			HttpEntity entity = response.getEntity();
			BufferedInputStream bin;
			try {
				if (entity != null) {
					InputStream instream = entity.getContent();
					bin = new BufferedInputStream(instream);
					NetworkUtils.bufferStream(bin);
				} else {
					Toast.makeText(this, R.string.com_phonelicenses_no_internet, Toast.LENGTH_LONG).show();
					return;
				}
			} catch (IllegalStateException e) {
				return;
			} catch (IOException e) {
				return;
			} finally {
				dismissDialog(2);
				setProgressBarIndeterminateVisibility(false);
			}
			// Only request id 2 is handled; any other id leaves the screen open with nothing
			// shown.
			switch (id) {
			case 2:
				ServerResponse serverResponse = ResponseParsers.parseRaw(bin);
				if (serverResponse.isError()) {
					dialogMessage = serverResponse.getMessage();
					showDialog(1);
					serverResponse.toString();
				} else {
					// On success the caller receives RESULT_FIRST_USER, and the activity closes.
					PhoneLicensePrefs.markVerified(this);
					setResult(RESULT_FIRST_USER);
					finish();
				}
				break;
			}
		}
	}	

}
