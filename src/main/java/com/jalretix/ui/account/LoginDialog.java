/*
 * Shows a cancellable progress dialog and starts a login through the hosting MainActivity's phone
 * service as soon as it is constructed. LoginCallback writes progress into progressDialog and
 * posts to handler, whose LoginHandler closes the dialog and calls the listener on success; both
 * reach these package-private fields directly.
 */
package com.jalretix.ui.account;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class LoginDialog {

	ProgressDialog progressDialog = null;
	LoginListener callback = null;
	Fragment fragment;

	public Handler handler = new Handler(new LoginHandler(this));

	public LoginDialog(Fragment fragment, String username, String password,
			LoginListener listener) {
		this.fragment = fragment;
		this.callback = listener;
		progressDialog = new ProgressDialog(this.fragment.getActivity());
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍侯...");
		progressDialog.show();
		MainActivity act = (MainActivity) (fragment.getActivity());
		act.phoneService.login(username, password,new LoginCallback(this));
	}
}
