/*
 * Callback fired once a code send has succeeded and its dialog has been closed.
 */
package com.jalretix.ui.account;

public interface CompletionListener {
	void onComplete();
}
