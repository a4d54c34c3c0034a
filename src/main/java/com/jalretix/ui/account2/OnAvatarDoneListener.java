/*
 * Callback run by AvatarChangeCallback once a successful avatar upload's dialog has closed.
 */
package com.jalretix.ui.account2;

public interface OnAvatarDoneListener {
	void onDone();
}
