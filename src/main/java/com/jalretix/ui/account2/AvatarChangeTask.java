/*
 * Starts an avatar upload for a fragment. The constructor shows a cancelable progress dialog, then
 * calls phoneService.uploadAvatar with an AvatarChangeListener, whose results reach
 * AvatarChangeCallback through the shared handler.
 */
package com.jalretix.ui.account2;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class AvatarChangeTask {
	Fragment fragment = null;
	ProgressDialog progressDialog = null;
	OnAvatarDoneListener listener = null;

	public AvatarChangeTask(Fragment fragment, String iconIndex,
			OnAvatarDoneListener listener) {
		this.fragment = fragment;
		this.listener = listener;

		progressDialog = new ProgressDialog(this.fragment.getActivity());
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍侯...");

		progressDialog.show();
		((MainActivity) fragment.getActivity()).phoneService.uploadAvatar(iconIndex,
				new AvatarChangeListener(this));
	}

	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * uploadAvatar is called; it binds to the constructing thread's Looper.
	 */
	public Handler handler = new Handler(new AvatarChangeCallback(this));

}
