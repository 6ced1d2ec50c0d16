/*
 * Payment controller that shows the payment method's rendered HTML button inside a WebView with
 * JavaScript and a javaInterface bridge enabled. startPayment builds the WebView only once and
 * reuses it on later calls. If rendering throws IllegalAccessException, it shows an error and
 * finishes the activity. The other controller callbacks do nothing.
 */
package com.zenlavan.android.library.phonelicenses;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.zenlavan.android.spelldroid.R;

public final class WebViewPaymentMethod implements PaymentController
{
	private ActivityPayment activity;
	private WebView webView;
	
	public WebViewPaymentMethod(ActivityPayment activity)
	{
		this.activity = activity;
		webView = null;
	}
	@Override
	public final void startPayment()
	{
		if(webView==null)
		{
			final String asButton;
			try {
				asButton = activity.paymentMethod.renderHtml(activity);
			} catch (IllegalAccessException e) {
				final String fail = e.getMessage();
				activity.showMessage("An error occurred while creating the View for this payment method");
				activity.finish();
				return;
			}
			// The prompt text and the button HTML fill the template's placeholders in that order;
			// loading with the configured base URL makes relative links in the page resolve
			// against it.
			final String html = String.format(activity.getString(R.string.com_phonelicenses_html_button_template),activity.getString(R.string.com_phonelicenses_press_the_button_for_payment),asButton);
			webView = new WebView(activity);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new ApiClientHolder(this), "javaInterface");
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setSupportZoom(true);
			webView.loadDataWithBaseURL(PaymentConfig.getInstance().getBaseUrl(), html, "text/html", "UTF-8", null);
		}
		activity.showPaymentButton(webView);
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public final void onPaymentClick(View view)
	{
	}
	
	@Override
	public final void cancelPayment()
	{
	}
}
