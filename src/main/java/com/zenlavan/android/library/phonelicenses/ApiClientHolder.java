package com.zenlavan.android.library.phonelicenses;

/**
 * Holds a reference to a WebViewPaymentMethod.
 */
final class ApiClientHolder {

    private WebViewPaymentMethod client;
    
    /**
     * Creates a new client holder
     */
    ApiClientHolder(WebViewPaymentMethod paramClient) {
        this.client = paramClient;
    }
}
