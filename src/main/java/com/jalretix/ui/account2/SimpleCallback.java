/*
 * Callback with no arguments; the bind form passes one to VerifyCodeTask.
 */
package com.jalretix.ui.account2;

public interface SimpleCallback {
	void onCallback();
}
