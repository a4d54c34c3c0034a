/*
 * Shows a non-cancellable progress dialog and immediately asks the hosting MainActivity's phone
 * service to send an SMS code to the given number. Because the back key cannot dismiss it, the
 * dialog stays up until SmsCodeHandler cancels it after SmsCodeCallback posts message 0 or 1.
 */
package com.jalretix.ui.account;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class SmsCodeDialog {

	ProgressDialog progressDialog = null;
	SmsRequestListener callback = null;
	Fragment fragment;
	
	public Handler handler = new Handler(new SmsCodeHandler(this));
	
	public SmsCodeDialog(Fragment fragment, String phone, SmsRequestListener listener) {
		this.fragment = fragment;
		this.callback = listener;
		progressDialog = new ProgressDialog(this.fragment.getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍侯...");
		progressDialog.show();			
		MainActivity act = (MainActivity) (fragment.getActivity());
		act.phoneService.sendSmsCodeTo(phone, new SmsCodeCallback(this));
	}
}
