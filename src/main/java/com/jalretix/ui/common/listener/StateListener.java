package com.jalretix.ui.common.listener;

/**
 * Callbacks for when a view is shown, hidden or reset.
 */
public interface StateListener {

	void onShow();

	void onHide();

	void onReset();
}
