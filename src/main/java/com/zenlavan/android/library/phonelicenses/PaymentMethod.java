package com.zenlavan.android.library.phonelicenses;

import android.content.Context;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a single payment method available to the user.
 * <p>
 * Besides its type, label, amount and currency, each payment method
 * can hold extra key/value data needed by the particular type.
 * <p>
 * HTML payment methods carry a <code>template</code> which is rendered by
 * <code>renderHtml(Context)</code>: any instance of "{IDUSERNAME}" is replaced with
 * the application id and the username, and any instance of "{NAME}" with the visible name.
 */
public final class PaymentMethod {

    /**
     * The extra key/value data of this payment method
     */
    private final Map extras = new HashMap();
    
    private String type;
    
    private String label;
    
    private String amount;
    
    private String currency;
    
    private String template;
    
    private String format;

    private boolean enabled = false;
    
    private String url;
    
    /**
     * Gets the type of this payment method
     * @return This field.
     */
    public final String getType() {
        return type;
    }

    /**
     * Renders the HTML information of this method.
     * This replaces the two placeholders <code>{IDUSERNAME}</code> and <code>{NAME}</code>.
     */
    public final String renderHtml(Context context) throws IllegalAccessException {
        if (!format.equals("html")) {
            throw new IllegalAccessException("This payment method is not of type HTML");
        }
        
        final String id = String.valueOf(PhoneLicenseManager.getInstance().getApplicationId());
        return template
        .replaceAll("\\{IDUSERNAME\\}", id + ":" + PhoneLicensePrefs.getUsername(context))
        .replaceAll("\\{NAME\\}", PhoneLicensePrefs.getName(context));
    }
    
    /**
     * Sets the type of this payment method.
     */
    public final void setType(String paramType) {
        this.type = paramType;
    }
    
    /**
     * Puts an extra parameter in this object.
     */
    public final void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Sets whether this payment method is enabled or not.
     */
    public final void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    /**
     * Gets the URL of this payment method.
     * @return This field.
     */
    public final String getUrl() {
        return url;
    }

    /**
     * Sets the URL of this payment method.
     */
    public final void setUrl(String paramUrl) {
        this.url = paramUrl;
    }

    /**
     * Sets the "label", or the name presented to the user.
     */
    public final void setLabel(String paramLabel) {
        this.label = paramLabel;
    }
    
    /**
     * Checks whether the payment method is enabled.
     * @return true if the payment method is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets the amount of this payment method - or null if not set
     * @return Either the amount as a String or null.
     */
    public final String getAmount() {
        return amount;
    }

    /**
     * Sets the amount (as a String) of this payment method.
     */
    public final void setAmount(String pAmount) {
        this.amount = pAmount;
    }

    /**
     * Gets the currency of this payment method.
     */
    public final String getCurrency() {
        return currency;
    }
    
    /**
     * Sets the currency of this payment method.
     */
    public final void setCurrency(String pCurrency) {
        this.currency = pCurrency;
    }

    /**
     * Gets the resource id to use as icon for this payment method.
     */
    public final int getLogoId() {
        return type.equals("androidmarket_integrated")? R.drawable.com_phonelicenses_androidmarket_logo
        : type.equals("paypal_html")? R.drawable.com_phonelicenses_paypal_logo
        : type.equals("googlecheckout_html")? R.drawable.com_phonelicenses_googlecheckout_logo
        : type.equals("paypal_integrated")? R.drawable.com_phonelicenses_paypal_logo
        : type.equals("onebip_html")? R.drawable.com_phonelicenses_onebip_logo
        : android.R.drawable.ic_menu_help;
    }
    
    /**
     * Sets the template to use for HTML payments.
     */
    public final void setTemplate(String pTemplate) {
        this.template = pTemplate;
    }
    
    /**
     * Sets the format for this payment method (either "html" or whatever)
     */
    public final void setFormat(String pFormat) {
        this.format = pFormat;
    }
    
    /**
     * Returns an extra value from this object
     */
    public final String getExtra(String key) {
        return (String)extras.get(key);
    }
}
