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
    INSTANCE;

    /**
     * {@inheritDoc}
     */
    public void addHeader(Header paramHeader) {
        // null object pattern - do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void addHeader(String paramString1, String paramString2) {
        // null object pattern - do nothing
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsHeader(String paramString) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public Header[] getAllHeaders() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HttpEntity getEntity() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header getFirstHeader(String paramString) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header[] getHeaders(String paramString) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public Header getLastHeader(String paramString) {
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
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HeaderIterator headerIterator() {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public HeaderIterator headerIterator(String paramString) {
        return null;
    }

    
    /**
     * {@inheritDoc}
     */
    public void removeHeader(Header paramHeader) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void removeHeaders(String paramString) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setEntity(HttpEntity paramHttpEntity) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeader(Header paramHeader) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeader(String paramString1, String paramString2) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setHeaders(Header[] paramArrayOfHeader) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setLocale(Locale paramLocale) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setParams(HttpParams paramHttpParams) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setReasonPhrase(String paramString) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusCode(int paramInt) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(ProtocolVersion paramProtocolVersion, int paramInt) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(ProtocolVersion paramProtocolVersion, int paramInt, String paramString) {
        // null object pattern - do nothing
    }

    
    /**
     * {@inheritDoc}
     */
    public void setStatusLine(StatusLine paramStatusLine) {
        // null object pattern - do nothing
    }

}
