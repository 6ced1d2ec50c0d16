package com.zenlavan.android.library.phonelicenses;

import org.apache.http.HttpResponse;

public final class ResponseRunnable implements Runnable
{
	private HttpResponse response;
	private ResponseListener callback;
	private int responseCode;
	public ResponseRunnable(final ResponseListener callback,final int responseCode)
	{
		this.callback = callback;
		this.responseCode = responseCode;
	}
	
	public final void setResponse(final HttpResponse response)
	{
		this.response = response;
	}
	
	@Override
	public final void run()
	{
		callback.onResponse(response,responseCode);
	}

}
