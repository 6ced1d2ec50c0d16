package com.zenlavan.android.library.phonelicenses;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.params.HttpParams;

/**
 * Implements a null response.
 */
enum NullHttpResponse implements HttpResponse {
    /**
     * One shared instance serves every caller. Every mutator ignores its input, so the instance
     * never changes state.
     */
    INSTANCE;

    /**
     * {@inheritDoc}
     */
    public void addHeader(Header header) {
        // null object pattern - do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void addHeader(String name, String value) {
        // null object pattern - do nothing
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsHeader(String name) {
        // Reports no header for any name, consistent with the header getters returning null.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public Header[] getAllHeaders() {
        // Returns null rather than an empty array, so callers must test for null before iterating.
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HttpEntity getEntity() {
        // There is never a body. Code that reads the entity must handle null.
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header getFirstHeader(String name) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header[] getHeaders(String name) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header getLastHeader(String name) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Locale getLocale() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HttpParams getParams() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public ProtocolVersion getProtocolVersion() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public StatusLine getStatusLine() {
        // The status line is null, so callers must test for it before reading a status code.
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HeaderIterator headerIterator() {
        // Returns null rather than an empty iterator, so callers must test for null before calling
        // hasNext.
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HeaderIterator headerIterator(String name) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public void removeHeader(Header header) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void removeHeaders(String name) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setEntity(HttpEntity entity) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeader(Header header) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeader(String name, String value) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeaders(Header[] headers) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setLocale(Locale locale) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setParams(HttpParams params) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setReasonPhrase(String reason) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusCode(int code) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(ProtocolVersion ver, int code) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(ProtocolVersion ver, int code, String reason) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(StatusLine statusline) {
        // null object pattern - do nothing
    }

}
