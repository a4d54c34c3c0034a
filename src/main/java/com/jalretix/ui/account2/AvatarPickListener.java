/*
 * Turns an icon pick into an avatar change: the position goes to AvatarChangeTask as text (3
 * becomes "3"), and the resource waits in AvatarIconSetter.
 */
package com.jalretix.ui.account2;

import com.jalretix.ui.account.IconPickerListener;

class AvatarPickListener implements IconPickerListener {
	final UserInfoFragment fragment;

	AvatarPickListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onIconPicked(String name, int res, int index) {
		new AvatarChangeTask(this.fragment, "" + index, new AvatarIconSetter(this, res));
	}
}
