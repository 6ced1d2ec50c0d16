/*
 * Collects name, username, password and email for a new account, checks them on submit, stores
 * them in PhoneLicensePrefs and posts them to the license server asynchronously. onClick validates
 * the fields in order, shows progress dialog 2 and starts a request tagged with token 6.
 * onResponse later clears the progress indicators, parses the reply, and either shows error dialog
 * 1 with the server's message or marks the account verified and closes. dialogMessage is the state
 * shared between onResponse and the dialog callbacks. Field contents survive recreation through
 * the instance-state bundle under the keys "username", "password", "name" and "email".
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

public class ActivityRegister extends Activity
	implements OnClickListener, ResponseListener
{
	private Button cancelButton;
	private Button submitButton;
	private EditText emailField;
	private EditText nameField;
	private EditText passwordField;
	private EditText usernameField;
	/**
	 * Text for error dialog 1. It is set from the server response before showDialog(1) and is read
	 * by both onCreateDialog and onPrepareDialog.
	 */
	private String dialogMessage;
	
	/**
	 * Constructor
	 */
	public ActivityRegister()
	{
		dialogMessage = "";
	}
	
	/**
	 * Callback for the asynchronous request started in onClick. r is null when no response
	 * arrived, and requestToken carries the 6 passed to startAsync.
	 */
	@Override
	public final void onResponse(HttpResponse r, int requestToken)
	{
		// Stays null unless the entity has content. It is only read further down when ok is still
		// true, which requires the content branch to have run.
		BufferedInputStream buf = null;
		
		if(r == null)
		{
			Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
		}
		else
		{
			HttpEntity entity = r.getEntity();
			
			boolean ok = true;
			
			try
			{
				if (entity != null)
				{
					InputStream inStream = entity.getContent();
					buf = new BufferedInputStream(inStream);
					NetworkUtils.bufferStream(buf);
				}
				else
				{
					Toast.makeText(this, R.string.com_phonelicenses_no_internet, Toast.LENGTH_LONG).show();
					
					ok = false;
				}
			}
			catch (IllegalStateException e)
			{
				ok = false;
			}
			catch (IOException e)
			{
				ok = false;
			}
			finally
			{
				// Runs on every path through the try, including exceptions, so the spinner and
				// progress dialog are cleared before the early return below.
				dismissDialog(2);
				setProgressBarIndeterminateVisibility(false);
			}
			
			if(!ok)
			{
				return;
			}
			
			// Only token 6 is handled. Any other token does nothing beyond clearing the progress
			// indicators above.
			switch(requestToken)
			{
				case 6: // register
					ServerResponse res = ResponseParsers.parseRaw(buf);
					
					if(res.isError())
					{
						dialogMessage = res.getMessage();
						
						// onPrepareDialog copies dialogMessage into the dialog, so the assignment
						// above must come first for the current message to appear.
						showDialog(1);
						
						res.toString();
					}
					else
					{
						// A successful reply marks the account verified before the activity
						// closes.
						PhoneLicensePrefs.markVerified(this);
						finish(); // we are done
					}
					
					break;
			}
		}
	}
	
	/**
	 * Submit validates the fields and sends the registration. Cancel closes the activity without
	 * saving anything.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.button_submit:
				// Each check below runs only while checkOut is still true. The first failing
				// field, in the order name, username, password, email, stops the rest, so at most
				// one of these checks reports a failure.
				boolean checkOut = true;
				
				if(nameField.getText().toString().equals(""))
				{
					Toast.makeText(this, R.string.com_phonelicenses_bad_name, Toast.LENGTH_LONG).show();
					checkOut = false;
				}
				
				if(checkOut)
				{
					// Unlike the name and email checks, this method shows no toast itself when
					// validation fails.
					if(!InputValidator.validateUsername(this, usernameField.getText().toString()))
					{
						checkOut = false;
					}
				}
				
				if(checkOut)
				{
					if(!InputValidator.validatePassword(this, passwordField.getText().toString()))
					{
						checkOut = false;
					}
				}
				
				if(checkOut)
				{
					Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
					Matcher matcher = pattern.matcher(emailField.getText().toString());
					
					checkOut = matcher.matches();
					
					if(!checkOut)
					{
						Toast.makeText(this, R.string.com_phonelicenses_bad_email, Toast.LENGTH_LONG).show();
					}
				}
				
				if(checkOut)
				{
					// write username, password into file, show progress bar, 
					// register at server, if ok, close activity and go to home

					PhoneLicensePrefs.saveAccount(
						this,
						nameField.getText().toString(),
						usernameField.getText().toString(),
						passwordField.getText().toString(),
						emailField.getText().toString()
					);
					
					// The account is saved and dialog 2 is shown before the network check, so both
					// happen even when no request is sent.
					showDialog(2);
					
					if (!NetworkUtils.isNetworkAvailable(this))
					{
						checkOut = false;
						Toast.makeText(this, R.string.com_phonelicenses_no_internet, Toast.LENGTH_SHORT).show();
					}
				
					if(checkOut)
					{
						setProgressBarIndeterminateVisibility(true);
				
						// The password is sent twice, as password and password2, together with the
						// auth key from PhoneLicenseManager.
						List<BasicNameValuePair> postVals = new ArrayList<BasicNameValuePair>();
						
						postVals.add( new BasicNameValuePair("name", nameField.getText().toString()) );
						postVals.add( new BasicNameValuePair("username", usernameField.getText().toString()) );
						postVals.add( new BasicNameValuePair("email", emailField.getText().toString()) );
						postVals.add( new BasicNameValuePair("password", passwordField.getText().toString()) );
						postVals.add( new BasicNameValuePair("password2", passwordField.getText().toString()) );
						postVals.add( new BasicNameValuePair("auth_key", PhoneLicenseManager.getInstance().getAuthKey()) );

						// These query values select the register task on the server and ask for an
						// XML reply.
						List<BasicNameValuePair> getVals =  new ArrayList<BasicNameValuePair>();
					
						getVals.add( new BasicNameValuePair("option", "com_phonelicenses") );
						getVals.add( new BasicNameValuePair("view", "user") );
						getVals.add( new BasicNameValuePair("controller", "user") );
						getVals.add( new BasicNameValuePair("task", "register") );
						getVals.add( new BasicNameValuePair("format", "xml") );
				
						// Token 6 identifies this request when its response comes back to
						// onResponse through this activity.
						HttpClientHelper.startAsync(
							PhoneLicenseManager.getInstance().getScheme(),
							PhoneLicenseManager.getInstance().getHost(),
							PhoneLicenseManager.getInstance().getPort(),
							PhoneLicenseManager.getInstance().getPath(),
							getVals,
							postVals,
							6,
							this
						);
					}
				}
				break;
				
			case R.id.button_cancel:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    // Android requires requestWindowFeature before setContentView. That is why the left icon
	    // is requested here and its drawable is set only after the layout.
	    requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    
	    setContentView(R.layout.com_phonelicenses_register);

	    getWindow().setFeatureDrawableResource(
	    	Window.FEATURE_LEFT_ICON,
	    	R.drawable.com_phonelicenses_license_notification
	    );
	    
	    nameField = (EditText)findViewById(R.id.edit_name);
	    usernameField = (EditText)findViewById(R.id.edit_username);
	    emailField = (EditText)findViewById(R.id.edit_email);
	    passwordField = (EditText)findViewById(R.id.edit_password);
	    
	    cancelButton = (Button)findViewById(R.id.button_cancel);
	    cancelButton.setOnClickListener(this);
	    
	    submitButton = (Button)findViewById(R.id.button_submit);
	    submitButton.setOnClickListener(this);
	    
	    // Stored account values prefill the form only on a fresh start. After recreation,
	    // onRestoreInstanceState supplies what the user had typed instead.
	    if(savedInstanceState == null)
	    {
	    	nameField.setText(PhoneLicensePrefs.getName(this));
	    	usernameField.setText(PhoneLicensePrefs.getUsername(this));
	    	passwordField.setText(PhoneLicensePrefs.getPassword(this));
	    	emailField.setText(PhoneLicensePrefs.getEmail(this));
	    }
	}
	
	/**
	 * Android calls this once per dialog id. Id 1 is the error alert and id 2 is the progress
	 * dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id)
		{
			case 1:
				// error message dialog
				dialog = new AlertDialog.Builder(this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setMessage(dialogMessage)
			        .setPositiveButton(R.string.com_phonelicenses_ok, null)
			        .create()
				;
				break;

			case 2:
				// progress bar dialog
				
				String title = getString(R.string.com_phonelicenses_please_wait);
				
				// setCancelable(false) keeps the back key from closing this dialog, leaving its
				// cancel button, handled by RegisterCancelListener, or a later dismissDialog(2).
				dialog = new ProgressDialog(this);
	        	
	        	((ProgressDialog)dialog).setTitle(title);
	        	((ProgressDialog)dialog).setMessage("");
	        	((ProgressDialog)dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        	
	        	((ProgressDialog)dialog).setCancelable(false);
	        	((ProgressDialog)dialog).setIndeterminate(false);
	        	
	           	((ProgressDialog)dialog).setButton(
	           		getString(R.string.com_phonelicenses_cancel),
	           		new RegisterCancelListener(this)
	           	);
	           	break;
	        	
			default:
				break;
		}
		
		return dialog;
	}

	/**
	 * Runs before every showing and refreshes text fixed at first creation. For id 1 it sets the
	 * current dialogMessage, and for id 2 it sets the contacting message with the merchant name
	 * from PaymentConfig.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
	    super.onPrepareDialog(id, dialog);
	    
	    switch(id)
	    {
			case 1:
		    	((AlertDialog)dialog).setMessage(dialogMessage);
		    	break;

			case 2:
	    		((ProgressDialog)dialog).setMessage(
	    			String.format(
	    				getResources().getString(R.string.com_phonelicenses_contacting_x),
	    				PaymentConfig.getInstance().getMerchantName()
	    			)
	    		);
	    		break;
				
			default:
				break;
		}

	}

	/**
	 * The keys match those written in onSaveInstanceState. A missing key yields null and leaves
	 * that field unchanged.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		String username = savedInstanceState.getString("username");
		String password = savedInstanceState.getString("password");
		String name = savedInstanceState.getString("name");
		String email = savedInstanceState.getString("email");
		
		if(username != null)
		{
			usernameField.setText(username);
		}
		
		if(password != null)
		{
			passwordField.setText(password);
		}
		
		if(name != null)
		{
			nameField.setText(name);
		}
		
		if(email != null)
		{
			emailField.setText(email);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	}

	/**
	 * Field text is stored before calling super. Any exception while reading the fields is
	 * swallowed, so super is still called.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outstate)
	{
		try
		{
			outstate.putString("username", usernameField.getText().toString() );
			outstate.putString("password", passwordField.getText().toString() );
			outstate.putString("name", nameField.getText().toString() );
			outstate.putString("email", emailField.getText().toString() );
		}
		catch(Exception ex)
		{
		}
		
		super.onSaveInstanceState(outstate);
	}
}
