package com.jalretix.ui.account;

/**
 * Receives a phone number and code on submit.
 */
public interface RegisterSubmitListener {
	void onSubmit(String phone, String code);
}
