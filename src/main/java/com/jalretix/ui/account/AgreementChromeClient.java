/*
 * Chrome client for the agreement WebView. It silences console output, refuses location requests,
 * accepts script alerts without a dialog and forwards load progress to the page's handler.
 */
package com.jalretix.ui.account;

import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AgreementChromeClient extends WebChromeClient {
    final AgreementPage owner;

    AgreementChromeClient(AgreementPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks each console message as handled, so the default path logs nothing.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // Denies location access; the last false means the answer is not remembered.
        callback.invoke(origin, false, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // Returning true marks the alert handled, so no dialog is shown; confirming it lets the
        // page's script go on.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Message 1 carries the percentage in arg1, and AgreementHandler applies it to the
        // progress bar on the handler's thread.
        Message m = this.owner.progressHandler.obtainMessage();
        m.what = 1;
        m.arg1 = newProgress;
        m.sendToTarget();
    }
}
