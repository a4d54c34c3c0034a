/*
 * Requests an SMS verification code for a fragment: shows a progress dialog, then calls
 * requestSmsCode with a VerifyCodeListener that reports back through the shared handler.
 */
package com.jalretix.ui.account2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class VerifyCodeTask {
	Fragment fragment = null;
	ProgressDialog progressDialog = null;
	SimpleCallback listener = null;

	public VerifyCodeTask(Fragment fragment, SimpleCallback listener) {
		this.fragment = fragment;
		this.listener = listener;

		progressDialog = new ProgressDialog(this.fragment.getActivity());
		// Unlike the avatar and password tasks, the back key cannot dismiss this dialog, so it
		// closes only through VerifyCodeCallback.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍侯...");

		progressDialog.show();
		((MainActivity) fragment.getActivity()).phoneService
				.requestSmsCode(new VerifyCodeListener(this));
	}

	/**
	 * Initialized before the constructor body, so it exists before requestSmsCode is called.
	 */
	public Handler handler = new Handler(new VerifyCodeCallback(this));

}
