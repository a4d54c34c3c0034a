/*
 * Feeds page load progress from the recharge web view into the fragment's handler as message 1,
 * and suppresses geolocation prompts, console output and JavaScript alerts.
 */
package com.jalretix.ui.account2;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl  extends WebChromeClient {

	final RechargeFragment webFragment;

	WebChromeClientImpl(RechargeFragment webFragment) {
		this.webFragment = webFragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress, 0 to 100, travels in arg1 so WebProgressHandler can set the progress bar on
		// the handler's thread.
		Message m = webFragment.handler.obtainMessage();
		m.what = 1;
		m.arg1 = newProgress;
		m.sendToTarget();
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// Denies the origin's location request without retaining the choice, so the next request
		// is decided again.
		callback.invoke(origin, false, false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		// Returning true marks every console message as handled, so none reach the default log.
		return true;
	}

	// 屏蔽所有弹出窗口
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Confirming the result unblocks the page's script, and returning true stops WebView from
		// showing its own dialog.
		result.confirm();
		return true;
	}

}
