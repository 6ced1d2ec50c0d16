package com.zenlavan.android.library.spelldroid;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

/**
 * A class containing key constants for use in the UI, read from the license manager.
 */
public final class Constants {
    public final static String licenseKey = PhoneLicenseManager.getInstance().getScheme();
    
    public final static int buildNumber = PhoneLicenseManager.getInstance().getPort();
    
    public final static String channel = PhoneLicenseManager.getInstance().getHost();
    
    public final static String region = PhoneLicenseManager.getInstance().getPath();
    
    private Constants() { }	// Constants class is not instantiable
}
