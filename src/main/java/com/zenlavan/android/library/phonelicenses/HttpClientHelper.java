/*
 * Runs one HTTP request through a single shared client, either blocking through execute or on a
 * background thread through startAsync. Each call builds a new helper holding the URL parts, the
 * query list and an optional form list. A null form list selects GET; any other value selects
 * POST. Both request paths append a lang query pair taken from the default locale. They turn a
 * null result or any caught exception into NullHttpResponse.INSTANCE, so callers receive a
 * response object instead of an exception. In the async path the thread hands a ResponseRunnable
 * to a Handler made by the caller, so the listener runs on the caller's thread.
 */
package com.zenlavan.android.library.phonelicenses;

import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * This class is a wrapper that will let us configure the HttpClient one just time.
 *
 */
public final class HttpClientHelper extends Thread
{
	private String scheme = "http";
	private String host = null;
	private int port = 80;
	private String path = null;
	private List params = null;
	private List postParams = null;
	private Handler handler = null;
	private ResponseRunnable callback = null;
	/**
	 * Built once in the static block and shared by every helper; the thread-safe connection
	 * manager lets several async helpers use it at the same time.
	 */
	private static final HttpClient httpClient;

	static
	{
		final HttpParams params = new BasicHttpParams();

		// HTTP/1.1 with UTF-8 content, and no Expect: 100-continue handshake before request bodies
		// are sent.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Set the timeout for creating connections in milliseconds
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

		// Reads that stall for 30 seconds fail with an IOException, which the request methods turn
		// into NullHttpResponse.INSTANCE.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		// The pool holds at most 100 connections, and a request waits up to the same 30 seconds
		// for a free one.
		ConnManagerParams.setMaxTotalConnections(params, 100);
		ConnManagerParams.setTimeout(params, timeoutSocket);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 80));

		final ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		httpClient = new DefaultHttpClient(connectionManager,params);
	}

	/**
	 * params is copied, so it must not be null; postParams is kept as given and decides GET versus
	 * POST.
	 */
	private HttpClientHelper(final String scheme, final String host,final int port,final String path,final List params,final List postParams,final Handler handler,final ResponseRunnable callback)
	{
		super();
		this.scheme = scheme;
		this.host = host;
		this.port = port;
		this.path = path;
		this.params = new ArrayList(params); // the language is added to a copy, not to the caller's list
		this.postParams = postParams;
		this.handler = handler;
		this.callback = callback;
	}

	private HttpResponse executeGet()
	{
		HttpResponse response = null;
		try
		{
			// The lang pair goes into the per-helper copy, and the list is then URL-encoded as
			// UTF-8 into the query string; with locale en_US the query ends in lang=en-US.
			params.add(new BasicNameValuePair("lang",currentLanguage()));
			final URI uri = URIUtils.createURI(scheme, host, port,path, URLEncodedUtils.format(params, HTTP.UTF_8), null);
			uri.toString();
			final HttpGet get = new HttpGet(uri);
			if((response=httpClient.execute(get))==null) response = NullHttpResponse.INSTANCE;
		}
		catch (final ClientProtocolException e)
		{
			e.printStackTrace();
			response = NullHttpResponse.INSTANCE;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			response = NullHttpResponse.INSTANCE;
		} catch (final URISyntaxException e) {
			e.printStackTrace();
			response = NullHttpResponse.INSTANCE;
		}
		return response;
	}

	public static HttpResponse execute(final String scheme,final String host,final int port,final String path,final List params,final List postParams)
	{
		final HttpClientHelper client = new HttpClientHelper(scheme, host,port,path,params,postParams,null,null);
		// A null form list means GET; any other list, even an empty one, sends a POST.
		if(client.postParams==null) return client.executeGet();
		else return client.executePost();
	}

	public static void startAsync(final String scheme,final String host,final int port,final String path,final List params,final List postParams,final int requestCode,final ResponseListener listener)
	{
		// new Handler() binds to the calling thread's Looper, so startAsync must be called from a
		// thread that has one, such as the UI thread.
		final HttpClientHelper client = new HttpClientHelper(scheme, host,port,path,params,postParams,new Handler(),new ResponseRunnable(listener,requestCode));
		client.start();
	}
	private HttpResponse executePost()
	{
		HttpResponse response = null;
		try
		{
			params.add(new BasicNameValuePair("lang",currentLanguage()));
			final URI uri = URIUtils.createURI(scheme, host, port,path, URLEncodedUtils.format(params, HTTP.UTF_8), null);
			uri.toString();
			final HttpPost post = new HttpPost(uri);
			// The form pairs are sent as a UTF-8 url-encoded body, while the query string still
			// carries params plus lang.
			post.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));
			if((response=httpClient.execute(post))==null) response = NullHttpResponse.INSTANCE;
		}
		catch (final UnsupportedEncodingException e)
		{
			response = NullHttpResponse.INSTANCE;
		}
		catch (final ClientProtocolException e)
		{
			response = NullHttpResponse.INSTANCE;
		}
		catch (final IOException e) {
			response = NullHttpResponse.INSTANCE;
		} catch (final URISyntaxException e) {
			response = NullHttpResponse.INSTANCE;
		}
		return response;
	}

	/**
	 * Builds a language-REGION tag from the default locale's string form. For en_US the parts are
	 * en and US, giving en-US. When there is no second part, or it is not two characters long, the
	 * language is repeated in upper case, so fr gives fr-FR.
	 */
	private static String currentLanguage()
	{
		final String currentLocale = Locale.getDefault().toString();
		final String [] languageParts  = currentLocale.split("_");
		String language = null;
		if(languageParts.length>=2&&languageParts[1].length()==2)
		{
			language = languageParts[0]+"-"+languageParts[1];
		}
		else
		{
			language = languageParts[0]+"-"+languageParts[0].toUpperCase();
		}
		return language;
	}

	@Override
	public final void run()
	{

		// setResponse must run before post so that the listener receives this request's response;
		// post then hands the callback to the caller's thread.
		if(postParams==null)
		{
			final HttpResponse response = executeGet();
			callback.setResponse(response);
			handler.post(callback);
		}
		else
		{
			final HttpResponse response = executePost();
			callback.setResponse(response);
			handler.post(callback);
		}
	}

}
