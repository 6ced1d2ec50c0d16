package com.zenlavan.android.library.spelldroid;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

/**
 * The address of the SpellDroid site (scheme, port, host and path), read from the license manager.
 */
public final class Constants {
    /**
     * Each value is read once, when this class is first loaded; later changes in the license
     * manager are not seen here.
     */
    public final static String scheme = PhoneLicenseManager.getInstance().getScheme();
    
    public final static int port = PhoneLicenseManager.getInstance().getPort();
    
    public final static String host = PhoneLicenseManager.getInstance().getHost();
    
    public final static String path = PhoneLicenseManager.getInstance().getPath();
    
    private Constants() { }	// Constants class is not instantiable
}
