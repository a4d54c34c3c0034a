/*
 * Notified after a verification code was sent and its progress dialog has closed.
 */
package com.jalretix.ui.account;

public interface SmsRequestListener {

	/**
	 * 验证码发送完成
	 */
	void onComplete();
}
