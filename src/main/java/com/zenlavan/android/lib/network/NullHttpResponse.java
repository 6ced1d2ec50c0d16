/*
 * Acts as an HttpResponse that holds nothing: each query method returns null, or false for
 * containsHeader, and each mutator discards its arguments, so its state never changes between
 * calls.
 */
package com.zenlavan.android.lib.network;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.params.HttpParams;

/**
 * As a single-constant enum it gives one shared instance, and because it keeps no fields, sharing
 * it passes no data between users.
 */
enum NullHttpResponse implements HttpResponse {
	INSTANCE;

	@Override
	public void addHeader(Header header) {
		}

	@Override
	public void addHeader(String name, String value) {
		}

	@Override
	public boolean containsHeader(String name) {
		// No header is ever stored, because addHeader and setHeader ignore their input.
		return false;
	}

	@Override
	public Header[] getAllHeaders() {
		// This returns null rather than an empty array, so looping over the result throws
		// NullPointerException unless it is checked first.
		return null;
	}

	@Override
	public HttpEntity getEntity() {
		return null;
	}

	@Override
	public Header getFirstHeader(String name) {
		return null;
	}

	@Override
	public Header[] getHeaders(String name) {
		return null;
	}

	@Override
	public Header getLastHeader(String name) {
		return null;
	}

	@Override
	public Locale getLocale() {
		return null;
	}

	@Override
	public HttpParams getParams() {
		return null;
	}

	@Override
	public ProtocolVersion getProtocolVersion() {
		return null;
	}

	@Override
	public StatusLine getStatusLine() {
		// Reading a status code from this null status line throws NullPointerException.
		return null;
	}

	@Override
	public HeaderIterator headerIterator() {
		return null;
	}

	@Override
	public HeaderIterator headerIterator(String name) {
		return null;
	}

	@Override
	public void removeHeader(Header header) {
		}

	@Override
	public void removeHeaders(String name) {
		}

	/**
	 * The entity is dropped, so getEntity still returns null afterwards.
	 */
	@Override
	public void setEntity(HttpEntity entity) {
		}

	@Override
	public void setHeader(Header header) {
		}

	@Override
	public void setHeader(String name, String value) {
		}

	@Override
	public void setHeaders(Header[] headers) {
		}

	@Override
	public void setLocale(Locale locale) {
		}

	@Override
	public void setParams(HttpParams params) {
		}

	@Override
	public void setReasonPhrase(String reason) {
		}

	@Override
	public void setStatusCode(int code) {
		}

	@Override
	public void setStatusLine(StatusLine statusLine) {
		}

	@Override
	public void setStatusLine(ProtocolVersion version, int code) {
		}

	@Override
	public void setStatusLine(ProtocolVersion version, int code, String reason) {
		}

}
