/*
 * Implemented by the activity hosting ExitConfirmDialog; called when the user confirms exiting.
 */
package com.hk.galraria.voip;

public interface ExitConfirmCallback {
	public void onExitConfirmed();
}
