/*
 * Holds a listener and request code. The response is stored by setResponse before posting, and run
 * passes the response and code to the listener.
 */
package com.zenlavan.android.library.phonelicenses;

import org.apache.http.HttpResponse;

public final class ResponseRunnable implements Runnable
{
	private HttpResponse response;
	private ResponseListener callback;
	private int requestCode;
	public ResponseRunnable(final ResponseListener callback,final int requestCode)
	{
		this.callback = callback;
		this.requestCode = requestCode;
	}
	
	public final void setResponse(final HttpResponse response)
	{
		this.response = response;
	}
	
	@Override
	public final void run()
	{
		callback.onResponse(response,requestCode);
	}

}
