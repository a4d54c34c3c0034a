/*
 * After logout completes, asks the host activity, cast to AccountNavigator, to log out.
 */
package com.jalretix.ui.account2;

class LogoutResultListener implements OnLogoutListener {
	final UserInfoFragment fragment;

	LogoutResultListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		((AccountNavigator) fragment.getActivity()).logout();
	}
}
