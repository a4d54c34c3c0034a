/*
 * Callback run by ExitConfirmListener when the user presses OK in ExitDialog.
 */
package com.jalretix.ui.account2;

public interface OnExitListener {
	
	void onDone();
}
