package com.zenlavan.android.lib.network;

import org.apache.http.HttpResponse;

/**
 * Defines a listener for associating with a response handler.
 */
public interface ResponseListener {

	void onResponse(HttpResponse response, int requestCode);
	
}
