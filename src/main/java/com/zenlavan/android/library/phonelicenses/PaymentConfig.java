package com.zenlavan.android.library.phonelicenses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the payment configuration and the available payment methods
 */
public enum PaymentConfig {

    /**
     * Enum singleton. All configuration is shared process-wide and is changed through the setters
     * and reset.
     */
    INSTANCE;

    /**
     * Raw list of PaymentMethod objects in insertion order. Disabled methods stay in the list and
     * are filtered on read.
     */
    private final List paymentMethods = new ArrayList();

    private String applicationName = null, 
    description = null, 
    supportEmail = null, 
    phoneProductsUrl = null, 
    merchantName = null, 
    licenseAgreement = null, 
    refundPolicy = null;

    /**
     * baseUrl is not among the fields cleared by reset, so it survives a reset.
     */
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
        // The first enabled method of the given type in insertion order wins. Later duplicates and
        // disabled entries of that type are skipped.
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
        // There is no duplicate check, so adding the same method twice stores two entries.
        this.paymentMethods.add(interpretedPaymentMethod);        
    }

    /**
     * Resets the payment method configuration.
     */
    public final void reset() {
        // Clears everything except baseUrl. After this, isConfigured returns false until an
        // application name is set again.
        this.applicationName = null;
        this.description = null;
        this.supportEmail = null;
        this.phoneProductsUrl = null;
        this.merchantName = null;
        this.licenseAgreement = null;
        this.refundPolicy = null;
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
        // A new list is built on each call, so adding to or removing from it does not change the
        // configuration.
        final List result = new ArrayList();
        for (Iterator iterator = this.paymentMethods.iterator(); iterator.hasNext();) {
            final PaymentMethod i = (PaymentMethod) iterator.next();
            if (i.isEnabled()) {
                result.add(i);
            }
        }
        return result;
    }

    public final void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
    
    public final String getBaseUrl() {
        return baseUrl;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
    
    public final String getApplicationName() {
        return applicationName;
    }
    
    public final void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }
    
    public final String getDescription() {
        return description;
    }
    
    public final void setPhoneProductsUrl(String phoneProductsUrl) {
        this.phoneProductsUrl = phoneProductsUrl;
    }
    
    public final String getSupportEmail() {
        return supportEmail;
    }
    
    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
    
    public final String getPhoneProductsUrl() {
        return phoneProductsUrl;
    }
    
    public final void setLicenseAgreement(String licenseAgreement) {
        this.licenseAgreement = licenseAgreement;
    }
    
    public final String getMerchantName() {
        return merchantName;
    }
    
    public final void setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
    }
    
    public final String getLicenseAgreement() {
        return licenseAgreement;
    }
    
    public final String getRefundPolicy() {
        return refundPolicy;
    }
    
    /**
     * Checks whether this payment config is configured
     * @return true if an application name is set
     */
    public final boolean isConfigured() {
        // Only the application name is checked. The other fields may still be null when this
        // returns true.
        return this.applicationName != null;
    }
}
