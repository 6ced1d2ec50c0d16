/*
 * Receives an HTTP response together with the request code given when the request was started.
 */
package com.zenlavan.android.library.phonelicenses;

import org.apache.http.HttpResponse;

public interface ResponseListener {

	public void onResponse(final HttpResponse response,final int requestCode);
	
	
}
