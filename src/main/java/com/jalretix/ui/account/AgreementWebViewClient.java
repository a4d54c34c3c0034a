/*
 * Reports agreement page loads. A started load shows the progress bar and marks the page loaded, a
 * finished load hides the bar, and errors clear the loaded flag so showAgreement will try again.
 * Links stay inside the same WebView.
 */
package com.jalretix.ui.account;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient {
    final AgreementPage owner;

    AgreementWebViewClient(AgreementPage owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Message m = this.owner.progressHandler.obtainMessage();
        // Message 3 hides the progress bar.
        m.what = 3;
        m.sendToTarget();
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Message m = this.owner.progressHandler.obtainMessage();
        // Message 2 makes the progress bar visible.
        m.what = 2;
        m.sendToTarget();

        // Marks the page loaded so later showAgreement calls skip reloading; an error, which comes
        // before the page-finished call, clears it again.
        this.owner.pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        this.owner.pageLoaded = false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // The default handling cancels the load, so the flag is cleared as for any other error.
        super.onReceivedSslError(view, handler, error);

        this.owner.pageLoaded = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in this view and returns true so the link is not handed elsewhere.
        view.loadUrl(url);
        return true;
    }
}
