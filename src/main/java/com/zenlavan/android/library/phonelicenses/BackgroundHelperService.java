/*
 * Downloads a license from the server on a background worker and stores it in app-private storage,
 * reporting the outcome with status bar notifications. onHandleIntent first sets up the
 * notification manager and the two notifications, then runs fetchLicense only for the download
 * action. fetchLicense sends the stored credentials and device details synchronously, parses the
 * reply, writes the license text to the file PhoneLicenseManager names and asks it to reconfigure.
 * Both notifications are static, so their counters persist across intents for as long as the
 * process lives.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;
import com.zenlavan.licensing.LicenseField;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service used to download and process a license in the background
 */
public class BackgroundHelperService extends IntentService
{
	/**
	 * Shared by every error path through showErrorNotification. It is posted under id 1, separate
	 * from the license notification's id 0, so neither replaces the other.
	 */
	private static Notification errorNotification;
	private static Notification licenseNotification;
	
	private NotificationManager notificationManager;
	
	/**
	 * Constructor
	 */
	public BackgroundHelperService()
	{
		super("BackgroundHelperService");
	}
	
	/**
	 * Must run after onHandleIntent has created both notifications and the manager, since its
	 * outcomes post one of them.
	 */
	private void fetchLicense()
	{
		Context ctx = getApplicationContext();	
		
		List<BasicNameValuePair> postVals = new ArrayList<BasicNameValuePair>();
		
		postVals.add( new BasicNameValuePair("username", PhoneLicensePrefs.getUsername(ctx)) );
		postVals.add( new BasicNameValuePair("passwd", PhoneLicensePrefs.getPassword(ctx)) );
		
		postVals.add( new BasicNameValuePair("application_id", PhoneLicenseManager.getInstance().getApplicationId()) );
		postVals.add( new BasicNameValuePair("auth_key", PhoneLicenseManager.getInstance().getAuthKey()) );

		// Describes the device as "Android (" plus the OS release plus ")", followed by the model
		// name.
		postVals.add( new BasicNameValuePair("phone_os", "Android (" + Build.VERSION.RELEASE + ")") );
		postVals.add( new BasicNameValuePair("phone_model", Build.MODEL));
		
		// Each LicenseField adds one more POST value, named by the field itself.
		List<LicenseField> fieldSet = LicenseField.getAll();

		for(LicenseField field : fieldSet)
		{
			postVals.add( new BasicNameValuePair(field.getName(), field.getValue()) );
		}
		
		List<BasicNameValuePair> getVals =  new ArrayList<BasicNameValuePair>();
	
		getVals.add( new BasicNameValuePair("option", "com_phonelicenses") );
		getVals.add( new BasicNameValuePair("view", "user") );
		getVals.add( new BasicNameValuePair("controller", "user") );
		getVals.add( new BasicNameValuePair("task", "get_license") );
		getVals.add( new BasicNameValuePair("format", "xml") );

		// This call blocks until the request finishes. IntentService runs onHandleIntent on a
		// worker thread, so this does not block the main thread. A null result means no response
		// was received.
		HttpResponse r = HttpClientHelper.execute(
			PhoneLicenseManager.getInstance().getScheme(),
			PhoneLicenseManager.getInstance().getHost(),
			PhoneLicenseManager.getInstance().getPort(),
			PhoneLicenseManager.getInstance().getPath(),
			getVals,
			postVals
		);
		
		String response = "";
		ServerResponse res = null;
		
		if(r == null)
		{
			showErrorNotification(getString(R.string.com_phonelicenses_communication_error));
			
			response = getString(R.string.com_phonelicenses_communication_error);
		}
		else
		{
			HttpEntity entity = r.getEntity();

			BufferedInputStream buf = null;
			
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
					showErrorNotification(getString(R.string.com_phonelicenses_no_internet));
					
					response = getString(R.string.com_phonelicenses_no_internet);
					
					// This and the other error paths return before anything is written, so an
					// existing license file stays as it was.
					return;
				}
			}
			catch (IllegalStateException e)
			{
				showErrorNotification("IllegalStateException");
				
				return;
			}
			catch (IOException e)
			{
				showErrorNotification("IOException");
				
				return;
			}
			
			// Now process the response to extract the license code
			res = ResponseParsers.parseStandard(buf);
			
			try
			{
				// The stream is closed once parsing is done. A failure to close it is ignored.
				buf.close();
			}
			catch (IOException e)
			{
			}
			
			if(res.isError())
			{
				showErrorNotification(res.getMessage());
				
				res.toString();
			}
			else
			{
				res.toString();
			
				// On success the response object is cast to a String. Surrounding whitespace is
				// trimmed before the text is written.
				String licData = ((String)res.getObject()).trim();
				
				// Save the license code to file
	            
				FileOutputStream out = null;
	            
	            try
	            {
	                // Only the file name from getLicenseFile is used. openFileOutput places it in
	                // the app's private files directory, and MODE_PRIVATE replaces any earlier
	                // contents.
	                out = ctx.openFileOutput(
	                	PhoneLicenseManager.getInstance().getLicenseFile(this).getName(),
	                	Context.MODE_PRIVATE
	                );
	                
	                out.write(licData.getBytes());
	            }
	            catch (FileNotFoundException e)
	            {
	            	showErrorNotification("Writing License failed: FileNotFoundException");
	            	
	                return;
	            }
	            catch (IOException e)
	            {
	            	showErrorNotification("Writing License failed: IOException");
	            	
	                return;
	            }
	            finally
	            {
	            	try
	            	{
	            		if (out != null) out.close();
	            	}
	            	catch (IOException e)
	            	{
	            	}
	            }
		        
	            // Runs only after the write succeeded, so PhoneLicenseManager reconfigures after
	            // the new file is in place.
	            PhoneLicenseManager.getInstance().reconfigure(this);

				licenseNotification.when = System.currentTimeMillis();   
				
				Intent settingsIntent = new Intent(); 

				// The empty Intent names no component. It gives the notification a content intent
				// without opening any specific activity.
				PendingIntent contentIntent = PendingIntent.getActivity(
					this,
					0,
					settingsIntent,
					0
				);

				// The count grows with each successful download in this process and appears in the
				// title, for example " x (2)" on the second.
				licenseNotification.number += 1;
				licenseNotification.defaults |= Notification.DEFAULT_VIBRATE;
				licenseNotification.defaults |= Notification.DEFAULT_LIGHTS;
				licenseNotification.flags |= Notification.FLAG_AUTO_CANCEL;

				licenseNotification.setLatestEventInfo(
					getApplicationContext(),
		            " x (" + licenseNotification.number + ")",
		            getString(R.string.com_phonelicenses_license_downloaded),
		            contentIntent
		        );
	
				notificationManager.notify(0, licenseNotification);
			}
		}
	}

	/**
	 * Each call raises the shared error count. For example, the third error in a process shows the
	 * alert title followed by " x (3)". It reposts under id 1 with vibration and lights, and the
	 * notification is cleared when tapped.
	 */
	private void showErrorNotification(String message)
	{
		errorNotification.when = System.currentTimeMillis();   
		
		Intent settingsIntent = new Intent(); 

		PendingIntent contentIntent = PendingIntent.getActivity(
			this,
			0,
			settingsIntent,
			0
		);

		errorNotification.number += 1;
		errorNotification.defaults |= Notification.DEFAULT_VIBRATE;
		errorNotification.defaults |= Notification.DEFAULT_LIGHTS;
		errorNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		errorNotification.setLatestEventInfo(
			getApplicationContext(),
            getString(R.string.com_phonelicenses_alert_notification) + " x (" + errorNotification.number + ")",
            message,
            contentIntent
        );

		notificationManager.notify(1, errorNotification);
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Created once per process and reused, so the counts kept in number keep rising across
		// intents.
		if(errorNotification == null)
		{
			errorNotification = new Notification(
				android.R.drawable.stat_notify_error,
				getString(R.string.com_phonelicenses_alert_notification),
				System.currentTimeMillis()
			);
		}
		
		if(licenseNotification == null)
		{
			licenseNotification = new Notification(
					R.drawable.com_phonelicenses_license_notification,
					getString(R.string.com_phonelicenses_license_downloaded),
					System.currentTimeMillis()
				);
		}
		
		// Intents without an action are ignored, as is any action other than the download one.
		if(intent == null || intent.getAction() == null)
		{
			return;
		}
		
		if(intent.getAction().equals("com.zenlavan.android.library.digitalsignatures.ACTION_DOWNLOAD_LICENSE"))
		{
			fetchLicense();
		}
	}
}
