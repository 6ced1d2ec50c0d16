package com.zenlavan.android.lib.network;

import org.apache.http.HttpResponse;

/**
 * This runnable wraps a http response and a response listener
 * so they can be associated together and handled in the UI thread.
 */
public final class ResponseDispatcher implements Runnable{

	private ResponseListener listener = null;
    private HttpResponse response = null;
    private int requestCode = -1;
    
	public ResponseDispatcher(ResponseListener listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	public final void setResponse(HttpResponse response) {
		this.response = response;
	}

	@Override
	public final void run() {
		listener.onResponse(response, requestCode);
	}

}
