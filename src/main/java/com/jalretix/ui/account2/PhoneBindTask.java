/*
 * Runs one phone bind: the constructor shows a progress dialog and calls changePhone with a
 * PhoneBindResultCallback. That callback's delayed messages to handler let PhoneBindTaskHandler
 * close the dialog and, after success, call the listener.
 */
package com.jalretix.ui.account2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class PhoneBindTask {
	ProgressDialog dialog = null;

	BindFinishedListener listener = null;

	Fragment fragment;

	/**
	 * Built with no Looper given, so it uses the Looper of the thread that constructs the task.
	 */
	public Handler handler = new Handler(new PhoneBindTaskHandler(this));

	public PhoneBindTask(Fragment fragment, final int index, String phone, String code,
			BindFinishedListener listener) {

		this.fragment = fragment;
		this.listener = listener;
		dialog = new ProgressDialog(this.fragment.getActivity());
		dialog.setCancelable(true);
		dialog.setIndeterminate(false);
		dialog.setMessage("请稍侯...");
		dialog.show();

		MainActivity act = (MainActivity) fragment.getActivity();
		act.phoneService.changePhone(index, phone, code, new PhoneBindResultCallback(this,
				index, phone));

	}
}
