/*
 * Activity whose whole window is a WebView loading the URI built by the phone license manager; the
 * progress feature is requested before setContentView, as Android requires.
 */
package com.zenlavan.android.library.phonelicenses;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.zenlavan.android.phonelicensing.PhoneLicenseManager;

public class ActivityCrossPromotion extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(webView);
		webView.loadUrl(PhoneLicenseManager.getInstance().buildUri().toString());
		
	}
	
}
