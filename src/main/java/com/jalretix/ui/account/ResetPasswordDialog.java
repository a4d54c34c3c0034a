/*
 * Shows a cancellable progress dialog and immediately asks the hosting MainActivity's phone
 * service to reset the password for a phone number, using the SMS code and the new password.
 * ResetPasswordCallback and ResetPasswordHandler reach progressDialog, handler and callback
 * directly to update the text, close the dialog and report completion.
 */
package com.jalretix.ui.account;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class ResetPasswordDialog {

		ProgressDialog progressDialog = null;
		ResetPasswordListener callback = null;
		Fragment fragment;
		
		public Handler handler = new Handler(new ResetPasswordHandler(this));
		
		public ResetPasswordDialog(Fragment fragment, String phone, String code, String password, ResetPasswordListener listener) {
			this.fragment = fragment;
			this.callback = listener;
			progressDialog = new ProgressDialog(this.fragment.getActivity());
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("请稍侯...");
			progressDialog.show();			
			MainActivity act = (MainActivity) (fragment.getActivity());
			act.phoneService.recoverPassword(phone, code, password, new ResetPasswordCallback(this));
		}
}
