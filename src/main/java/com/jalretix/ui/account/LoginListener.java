/*
 * Notified once a login has succeeded and its progress dialog has closed.
 */
package com.jalretix.ui.account;

public interface LoginListener {

	/**
	 * 登录完成
	 */
	void onComplete();
}
