/*
 * Callback run by PasswordChangeCallback after a successful password change's dialog closes.
 */
package com.jalretix.ui.account2;

public interface OnDoneListener {
	void onDone();
}
