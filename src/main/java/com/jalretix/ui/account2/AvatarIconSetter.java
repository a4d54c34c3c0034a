/*
 * Once an avatar change is done, shows the picked icon resource on the profile avatar view, and
 * skips this when that view is null.
 */
package com.jalretix.ui.account2;

class AvatarIconSetter implements OnAvatarDoneListener {
	final AvatarPickListener listener;
	private final int iconRes;

	AvatarIconSetter(AvatarPickListener listener, int iconRes) {
		this.listener = listener;
		this.iconRes = iconRes;
	}

	@Override
	public void onDone() {
		if (listener.fragment.avatarView != null) {
			listener.fragment.avatarView.setImageResource(iconRes);
		}
	}
}
