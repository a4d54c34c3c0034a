package com.jalretix.ui.contacts.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ifs.OperationCallback;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

/**
 * The call-record page: a WebView of the URL that SdkManager.requestTrackList builds, or the
 * not-logged-in message when it builds none.
 */
public class ContactsFragment extends Fragment implements View.OnClickListener, OperationCallback {

	private View rootView = null;
	private WebView webView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.contacts_web_layout, container, false);
		ViewBinder.setOnClickListener(rootView, R.id.comm_title_left, this);
		webView = (WebView) rootView.findViewById(R.id.web_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		((MainActivity) getActivity()).phoneService.requestTrackList(this);
		return rootView;
	}

	@Override
	public void onComplete(boolean success, String url) {
		if (success) {
			webView.loadUrl(url);
		} else {
			webView.setVisibility(View.GONE);
			ViewBinder.setVisibility(rootView.findViewById(R.id.notLongInTips), View.VISIBLE);
		}
	}

	/**
	 * Steps back through the page history. False when there is none, so Back leaves the page.
	 */
	public boolean handleBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (!handleBack()) {
			getFragmentManager().popBackStack();
		}
	}
}
