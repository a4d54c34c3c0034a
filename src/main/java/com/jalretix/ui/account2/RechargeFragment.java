/*
 * Shows a recharge web page inside a WebView. onCreateView inflates the layout, lets the root
 * receive key events and calls initViews, which starts a requestServerTime call with a
 * LoadStateListener. openPage gives such callbacks a way to load a URL, and loadPage sets up the
 * WebView around that load. The back key and the left title button step back through web history
 * before popping the fragment, and the right title button reloads the page.
 */
package com.jalretix.ui.account2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

public class RechargeFragment extends Fragment implements View.OnClickListener,
		View.OnKeyListener {

	View rootView = null;

	WebView webView = null;
	ProgressBar progressBar = null;

	Handler handler = new WebProgressHandler(this);

	/**
	 * 初始化视图
	 * 
	 * @param v
	 */
	@SuppressLint("CutPasteId")
	private void initViews(View v) {
		ViewBinder.setOnClickListener(v, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(v, R.id.comm_title_right, this);
		webView = (WebView) v.findViewById(R.id.web_webview);
		progressBar = (ProgressBar) v.findViewById(R.id.web_progress);

		MainActivity act = (MainActivity) getActivity();

		// The version comes from getVersionName and is empty when it cannot be read.
		act.phoneService.requestServerTime(getVersionName(), "portrait", "wzsj",
				new LoadStateListener(this));

	}

	/**
	 * 供回调加载页面
	 */
	static void openPage(RechargeFragment fragment, String url) {
		fragment.loadPage(url);
	}

	private void loadPage(String url) {
		webView.loadUrl(url);
		webView.setWebViewClient(new WebPageClient(this));

		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setDatabaseEnabled(true);

		// An app-private directory from getDir, used below as the geolocation database path.
		String path = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

		ws.setGeolocationDatabasePath(path);
		ws.setDomStorageEnabled(true);

		webView.setWebChromeClient(new WebChromeClientImpl(this));

		// Clears history after starting the load, so back from this page does not return to
		// earlier pages of this WebView.
		webView.clearHistory();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersionName() {
		String version = "";
		// Any failure of the package lookup is swallowed and leaves the empty string.
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}

		return version;

	}

	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getFragmentManager().popBackStack();
		}
		// Always true, so the back key counts as handled whether the WebView went back or the
		// fragment was popped.
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.comm_title_left:
			goBack();
			break;

		case R.id.comm_title_right:
			webView.reload();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_serrecharge_web_layout, container, false);
		// Focusable in touch mode so the root can hold focus and get the back key through onKey.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(this);

		initViews(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onKey(View v, int key, KeyEvent event) {
		// Acts only on the key press; the matching release falls through and returns false.
		if (key == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return goBack();
		}
		return false;

	}

}
