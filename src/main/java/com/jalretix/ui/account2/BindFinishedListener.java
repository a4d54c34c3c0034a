/*
 * Called after a phone bind succeeds and its progress dialog has been cancelled.
 */
package com.jalretix.ui.account2;

public interface BindFinishedListener {
	void onBindFinished();
}
