/*
 * Keeps link navigation inside the recharge web view and reports page start and finish to the
 * fragment's handler as messages 2 and 3, which show and hide its progress bar.
 */
package com.jalretix.ui.account2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient  extends WebViewClient {

	final RechargeFragment webFragment;

	WebPageClient(RechargeFragment webFragment) {
		this.webFragment = webFragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true makes this view, not an external app, open every
		// followed link.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Only the default handling runs for certificate errors and load errors; no extra handling
		// is added here.
		super.onReceivedSslError(view, handler, error);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Message 3 carries no arguments; WebProgressHandler hides the progress bar when it
		// arrives.
		Message m = webFragment.handler.obtainMessage();
		m.what = 3;
		m.sendToTarget();
	}

	@Override
	public  void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Message m = webFragment.handler.obtainMessage();
		m.what = 2;
		m.sendToTarget();
	}
}
