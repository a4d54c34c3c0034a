/*
 * Holds the phone and new password from a reset request. Once the reset completes, it passes them
 * to the recovery page's AccountCallback.
 */
package com.jalretix.ui.account;

class ForgetPasswordCallback implements ResetPasswordListener {
    final ForgetPasswordPage owner;
    private final String phone;
    private final String password;

    ForgetPasswordCallback(ForgetPasswordPage owner, String phone, String password) {
        this.owner = owner;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onComplete() {
        this.owner.callback.onCredentials(phone, password);
    }
}
