/*
 * Receives the outcomes of a license check run by ActivityAndroidMarketLicenseCheck, and finishes
 * that activity with a result code and a "message" extra that ButtonPaymentMethod reads. The
 * no-argument a() gives 2, the error overload and every failure path give 4, and success gives 3.
 * The seven-argument a() sends the signed check data, together with the stored username and email,
 * to the server configured in PhoneLicenseManager, using request id 7. onResponse later parses the
 * reply, so transactionNo has to survive between those two calls. The isFinishing checks keep a
 * late callback from overriding a result that was already set.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.Intent;

import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

final class LicenseCheckCallback implements com.android.vending.licensing.LicenseCheckerCallback, ResponseListener
{
	final ActivityAndroidMarketLicenseCheck activity;
	/**
	 * Set by the seven-argument a() and read only in onResponse case 7, where it is saved after
	 * the server accepts.
	 */
	private String transactionNo;
	
	LicenseCheckCallback(ActivityAndroidMarketLicenseCheck activity)
	{
		this.activity = activity;
	}
	@Override
	public final void a()
	{
		if(!activity.isFinishing())
		{
			// 2: not allowed
			activity.setResult(2,new Intent().putExtra("message","Error: You have not yet paid for the application"));
			activity.finish();
		}
	}

	@Override
	public final void a(int responseCode, final String signedData, final String signature,final int nonce, final String packageName, final String versionCode,final String transactionNo)
	{
		if(!activity.isFinishing())
		{
			this.transactionNo = transactionNo;
			// DismissRunnable is queued on the activity's handler rather than run inside this
			// callback.
			activity.handler.post(new DismissRunnable(this));
			// The first list names the server route, the format and the auth key. The second
			// carries the check fields and the stored account. Both go to startAsync in that
			// order.
			final List params = new ArrayList();
			params.add(new BasicNameValuePair("option","com_phonelicenses"));
			params.add(new BasicNameValuePair("view","ipn"));
			params.add(new BasicNameValuePair("controller","androidmarket"));
			params.add(new BasicNameValuePair("format","xml"));
			params.add(new BasicNameValuePair("auth_key",PhoneLicenseManager.getInstance().getAuthKey()));
			
			final List postParams = new ArrayList();
			postParams.add(new BasicNameValuePair("responseCode",String.valueOf(responseCode)));
			postParams.add(new BasicNameValuePair("signedData",signedData));
			postParams.add(new BasicNameValuePair("signature",signature));
			postParams.add(new BasicNameValuePair("nonce",String.valueOf(nonce)));
			postParams.add(new BasicNameValuePair("username",PhoneLicensePrefs.getUsername(activity)));
			postParams.add(new BasicNameValuePair("email",PhoneLicensePrefs.getEmail(activity)));
			postParams.add(new BasicNameValuePair("packageName",packageName));
			postParams.add(new BasicNameValuePair("versionCode",versionCode));
			// 7: request code for sending the license data
			HttpClientHelper.startAsync(PhoneLicenseManager.getInstance().getScheme(), PhoneLicenseManager.getInstance().getHost(),PhoneLicenseManager.getInstance().getPort(), PhoneLicenseManager.getInstance().getPath(), params, postParams, 7, this);
		}
	}

	@Override
	public final void a(com.android.vending.licensing.q errorCode)
	{
		if(!activity.isFinishing())
		{
			// The message text is the name() of the error value.
			activity.setResult(4,new Intent().putExtra("message",errorCode.name()));
			activity.finish();
		}
	}
	@Override
	public final void onResponse(final HttpResponse res,final int requestId)
	{
		// A null response means no reply arrived. It ends with code 4 without touching the dialog
		// or the progress indicator.
		if(res==null)
		{
			// 4: error
			activity.setResult(4,new Intent().putExtra("message",activity.getString(R.string.com_phonelicenses_communication_error)));
			activity.finish();
		}
		else
		{
			final HttpEntity resEntity = res.getEntity();
			BufferedInputStream bins;
			try
			{
				// A missing entity counts as an empty reply and ends the request with code 4.
				if(resEntity!=null)
				{
					final InputStream ins = resEntity.getContent();
					bins = new BufferedInputStream(ins);
					NetworkUtils.bufferStream(bins);
				}
				else
				{
					activity.setResult(4,new Intent().putExtra("message","The Server returned an empty response"));
					activity.finish();
					return;
				}
			}
			catch (IllegalStateException e)
			{
				activity.setResult(4,new Intent().putExtra("message","IllegalStateException"));
				activity.finish();
				return;
			}
			catch (IOException e)
			{
				activity.setResult(4,new Intent().putExtra("message","IOException"));
				activity.finish();
				return;
			}
			finally
			{
				// This runs on every path through the try, including the early returns. Dialog 2
				// is dismissed and the progress indicator is hidden even when reading fails.
				activity.dismissDialog(2);
				activity.setProgressBarIndeterminateVisibility(false);
			}
			// Request id 7 is the only id this class sends. Any other id falls to default.
			switch(requestId)
			{
				case 7:
				{
					final ServerResponse response = ResponseParsers.parseStandard(bins);
					// isError is true unless the parsed type equals "ok", ignoring case.
					if(response.isError())
					{
						response.toString();
						activity.setResult(4,new Intent().putExtra("message",response.getMessage()));
						activity.finish();
					}
					else
					{
						// The transaction number is stored only after the server accepts, and
						// before result 3 tells ButtonPaymentMethod to download the license.
						PhoneLicensePrefs.saveTransactionNo(activity, transactionNo);
						// 3: license created
						activity.setResult(3,new Intent().putExtra("message",String.format("A new License has been created for %s, a license is now being downloaded and installed on your phone",PhoneLicensePrefs.getUsername(activity))));
						activity.finish();
					}
				}break;
				default:
				{
					// For example, request id 5 produces "We received a request code (5) that was
					// not handled by the system".
					activity.setResult(4,new Intent().putExtra("message",String.format("We received a request code (%s) that was not handled by the system",requestId)));
					activity.finish();
				}break;
			}
		}
	}
	
}
