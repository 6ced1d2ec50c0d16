package com.zenlavan.android.library.phonelicenses;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

/**
 * Opens the Android Market page of the upgrade package
 */
final class MarketLinkListener implements View.OnClickListener {

    private ActivityMain activity;
    
    /**
     * Creates a new Market link listener
     */
    MarketLinkListener(ActivityMain paramMain) {
        this.activity = paramMain;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        
        // Any failure lands in the catch and shows a toast. This covers a missing or disabled
        // "androidmarket_integrated" method, where findPaymentMethod returns null, and a device
        // with no app for market: URIs.
        try {
            // open the upgrade package in the Android Market
            final PaymentMethod method = PaymentConfig.getInstance().findPaymentMethod("androidmarket_integrated");
            final String packageName = method.getExtra("upgradePackage");
            final Uri marketUri = Uri.parse("market://details?id=" + packageName);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            this.activity.startActivity(marketIntent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.com_phonelicneses_no_android_market, Toast.LENGTH_LONG).show();
        }
    }
}
