/*
 * Notified after a successful password reset, once its progress dialog has closed.
 */
package com.jalretix.ui.account;

public interface ResetPasswordListener {

	/**
	 * 密码重置完成
	 */
	void onComplete();
}
