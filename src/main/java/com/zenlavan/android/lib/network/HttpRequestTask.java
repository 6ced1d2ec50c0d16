/*
 * Sends one HTTP GET or POST through a single client shared by every request, either blocking the
 * caller or on its own thread. Each request copies the query parameters, appends a lang parameter
 * built from the device locale, and encodes them as UTF-8 into the URI. A non-null post list turns
 * the request into a POST with those pairs as a form body. Caught failures are printed and
 * replaced by NullHttpResponse.INSTANCE, so callers do not receive null. The asynchronous path
 * stores the response in a ResponseDispatcher and posts it to a Handler, so the listener runs on
 * the thread that started the request.
 */
package com.zenlavan.android.lib.network;

import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * A class for executing the sending and receiving of a http request,
 * either blocking or on its own thread.
 */
public final class HttpRequestTask extends Thread{

	/**
	 * Shared by every task and thread; the thread-safe connection manager pools up to 100
	 * connections.
	 */
	private static final HttpClient httpClient;
	
	static {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);
		// Connecting and each socket read give up after 10 seconds; waiting for a free pooled
		// connection gives up after 30.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setTimeout(params, 30000);
		SchemeRegistry registry = new SchemeRegistry();
		// Only the http and https schemes are registered, with default ports 80 and 443.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
		httpClient = new DefaultHttpClient(manager, params);
	}
	
	/**
	 * paramList must be non-null because it is copied; postList is kept as given and decides GET
	 * versus POST.
	 */
	private HttpRequestTask(String schemeParam, String hostParam, int portParam, String pathParam, List paramList, List postList, Handler handlerParam, ResponseDispatcher callbackParam) {
		scheme = schemeParam;
		host = hostParam;
		port = portParam;
		path = pathParam;
		params = new ArrayList(paramList); // the locale is added to a copy, not to the caller's list
		postParams = postList;
		handler = handlerParam;
		callback = callbackParam;
		
		this.toString();
	}
	
	private String host = null;
	private int port = 80;
	private String path = null;
	private List params = null;
	private List postParams = null;
	
	private Handler handler = null;
	private ResponseDispatcher callback = null;
	private String scheme = "http";
	
	private HttpResponse executeGet() {
		HttpResponse response = null;
		try {
			params.add(new BasicNameValuePair("lang", localeTag())); // append locale to params
			// Params [q=1] on an en_US device encode as the query q=1&lang=en-US; the null
			// fragment adds nothing.
			final URI uri = URIUtils.createURI(scheme, host, port, path, URLEncodedUtils.format(params, HTTP.UTF_8), null);
			final HttpGet get = new HttpGet(uri);
			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Any caught failure leaves response null, which is swapped for the shared placeholder
		// response.
		if(response == null) {
			return NullHttpResponse.INSTANCE;
		} else {
			return response;
		}
	}
	
	private HttpResponse executePost() {
		HttpResponse response = null;
		try {
			params.add(new BasicNameValuePair("lang", localeTag())); // append locale to params
			URI uri = URIUtils.createURI(scheme, host, port, path, URLEncodedUtils.format(params, HTTP.UTF_8), null);
			HttpPost post = new HttpPost(uri);

			// Post pairs are form-encoded as UTF-8 in the body, while the query still carries
			// params and lang.
			HttpEntity ent = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);
			post.setEntity(ent);
			response = httpClient.execute(post);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if(response == null) {
			return NullHttpResponse.INSTANCE;
		} else {
			return response;
		}
	}
	
	/**
	 * Blocks the calling thread until a response or a failure; postList null means GET, otherwise
	 * POST.
	 */
	public static HttpResponse execute(String scheme, String host, int port, String path, List paramList, List postList) {
		final HttpRequestTask task = new HttpRequestTask(scheme,host,port,path,paramList,postList,null,null);
		return task.postParams == null ? task.executeGet() : task.executePost();
	}

	public static void executeAsync(String scheme, String host, int port, String path, List paramList, int reqCode, ResponseListener listener) {
		// Always a GET, since no post list is passed; the Handler binds to the caller's thread,
		// which must have a Looper.
		new HttpRequestTask(scheme,host,port,path,paramList,null,new Handler(),new ResponseDispatcher(listener,reqCode)).start(); // spawn new thread
	}

	@Override
	public final void run() {
		if(postParams == null) {
			// The response is set before posting, so the listener sees it when the dispatcher runs
			// on the handler's thread.
			callback.setResponse(executeGet());
			handler.post(callback);
		} else {
			callback.setResponse(executePost());
			handler.post(callback);
		}
	}
	
	private static String localeTag() {
		// Default locale en_US splits into en and US, giving en-US; a bare fr gives fr-FR, as does
		// fr with a second part that is not two characters long.
		final String[] parts = Locale.getDefault().toString().split("_");
		String result = null;
		if(parts.length >= 2 && parts[1].length() == 2) {
			result = parts[0] + "-" + parts[1]; // extract lang-locale portion of locale string
		} else {
			result = parts[0] + "-" + parts[0].toUpperCase(); // duplicate lang to build pseudo lang-locale string
		}
		return result;
	}
	
	@Override
	public final String toString() {
		// Returned when the fields cannot form a URI.
		String result = "Unable to for a URL";
		try {
			URI uri = URIUtils.createURI(scheme, host, port, path, URLEncodedUtils.format(params, HTTP.UTF_8), null);
			result = uri.toString() + "\nPOST:\n" + (postParams == null ? "None" : postParams.toString());
		} catch (URISyntaxException e) {
			// invalid URI, keep the fallback text
		}

		return result;
	}
	
}
