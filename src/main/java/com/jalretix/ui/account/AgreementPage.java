/*
 * Shows the service agreement in a WebView with a progress bar. The constructor inflates the
 * layout. AccountFragment calls showAgreement whenever the agreement page is shown, and it builds
 * the URL from a string resource plus the app's AppType meta-data. It loads that URL unless
 * pageLoaded is still set from an earlier load. The WebView and chrome clients installed in
 * loadWebPage report back through pageLoaded and progressHandler.
 */
package com.jalretix.ui.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.hk.galraria.zzx.R;

public class AgreementPage {
    View rootView = null;
    ProgressBar progressBar = null;
    WebView webView = null;
    /**
     * Set by the WebView client when a load starts and cleared on an error; showAgreement reloads
     * only while it is false.
     */
    boolean pageLoaded = false;

    /**
     * Created with the page, so its messages are handled on the thread that constructed the page.
     */
    Handler progressHandler = new AgreementHandler(this);

    AccountFragment host;

    public AgreementPage(AccountFragment host) {
        this.host = host;
        initViews();
    }

    /**
     * Reads one string from the application's manifest meta-data and throws if the package itself
     * cannot be found.
     */
    public static String readMetaString(Context context, String keyName) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return appInfo.metaData.getString(keyName);
    }

    private void loadWebPage(String url) {
        webView.loadUrl(url);

        webView.setWebViewClient(new AgreementWebViewClient(this));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new AgreementChromeClient(this));

        webView.clearHistory();
    }

    private void initViews() {
        // Inflated without a parent; AccountFragment adds rootView to the pager.
        rootView = host.getActivity().getLayoutInflater().inflate(R.layout.user_agreement_layout, null);

        progressBar = (ProgressBar) rootView.findViewById(R.id.web_progress);
        webView = (WebView) rootView.findViewById(R.id.web_webview);
    }

    private String getAppType() {
        // Returned as is when the package lookup fails.
        String appType = "UNKNOW";
        try {
            appType = AgreementPage
                    .readMetaString(host.getActivity(), "com.ifengstar.AppType");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appType;
    }

    public void showAgreement() {
        if (!pageLoaded) {
            String baseUrl = host.getString(R.string.ifengstar_url);
            // A base B and type T give B/w/srvRule.do?appType=T.
            String url = baseUrl + "/w/srvRule.do?appType=" + getAppType();
            loadWebPage(url);
        }
    }
}
