/*
 * After the exit dialog completes, finishes the activity that hosts the user info screen.
 */
package com.jalretix.ui.account2;

class AppExitListener implements OnExitListener {
	final UserInfoFragment fragment;

	AppExitListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.getActivity().finish();
	}
}
