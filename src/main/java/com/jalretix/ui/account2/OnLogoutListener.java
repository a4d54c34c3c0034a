/*
 * Callback run by LogoutConfirmListener after OK in LogoutDialog, following any logout call.
 */
package com.jalretix.ui.account2;

public interface OnLogoutListener {
	void onDone();
}
