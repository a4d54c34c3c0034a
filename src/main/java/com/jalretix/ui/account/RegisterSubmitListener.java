package com.jalretix.ui.account;

/**
 * Receives the registered phone number and password.
 */
public interface RegisterSubmitListener {
	void onSubmit(String phone, String password);
}
