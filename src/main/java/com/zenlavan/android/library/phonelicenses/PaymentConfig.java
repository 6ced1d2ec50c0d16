package com.zenlavan.android.library.phonelicenses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the payment configuration and the available payment methods
 */
public enum PaymentConfig {

    INSTANCE;

    private final List paymentMethods = new ArrayList();

    private String userName = null, 
    email = null, 
    sellerId = null, 
    currencyCode = null, 
    itemDescription = null, 
    invoiceId = null, 
    returnUrl = null;

    private String baseUrl = null;

    /**
     * Gets the PaymentConfig - which is an enum.
     * @return A singleton object.
     */
    public static PaymentConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Finds the enabled payment method of the given type
     * @param type The payment method type
     * @return The payment method, or null if none was found
     */
    public final PaymentMethod findPaymentMethod(String type) {
        PaymentMethod result = null;
        for (Iterator iterator = this.paymentMethods.iterator(); iterator.hasNext();) {
            final PaymentMethod pm = (PaymentMethod) iterator.next();
            if (pm.getType().equals(type) &&  
                    pm.isEnabled()) {
                // we found it!
                result = pm;
                break;
            }
        }
        return result;
    }

    /**
     * Adds a new payment method to the collection
     */
    public final void addPaymentMethod(PaymentMethod interpretedPaymentMethod) {
        this.paymentMethods.add(interpretedPaymentMethod);        
    }

    /**
     * Resets the payment method configuration.
     */
    public final void reset() {
        this.userName = null;
        this.email = null;
        this.sellerId = null;
        this.currencyCode = null;
        this.itemDescription = null;
        this.invoiceId = null;
        this.returnUrl = null;
        this.paymentMethods.clear();        
    }

    /**
     * Sets the base URL.
     */
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Gets all the enabled payment methods.
     */
    public final List getEnabledPaymentMethods() {
        final List result = new ArrayList();
        for (Iterator iterator = this.paymentMethods.iterator(); iterator.hasNext();) {
            final PaymentMethod i = (PaymentMethod) iterator.next();
            if (i.isEnabled()) {
                result.add(i);
            }
        }
        return result;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
    
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    public final void setEmail(String email) {
        this.email = email;
    }
    
    public final String getUserName() {
        return userName;
    }
    
    public final void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    
    public final String getEmail() {
        return email;
    }
    
    public final void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    
    public final String getSellerId() {
        return sellerId;
    }
    
    public final void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }
    
    public final String getCurrencyCode() {
        return currencyCode;
    }
    
    public final void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
    
    public final String getItemDescription() {
        return itemDescription;
    }
    
    public final void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
    
    public final String getInvoiceId() {
        return invoiceId;
    }
    
    public final String getReturnUrl() {
        return returnUrl;
    }
    
    /**
     * Checks whether this payment config is configured
     * @return true if a user name is set
     */
    public final boolean isConfigured() {
        return this.userName != null;
    }
}
