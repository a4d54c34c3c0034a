/*
 * After a successful registration, passes the phone and password it was built with to the register
 * controller's submit listener. If no listener is set, it does nothing.
 */
package com.jalretix.ui.account;

class AutoLoginAction implements RegisterDoneListener {
    final RegisterController panel;
    private final String phone;
    private final String password;

    AutoLoginAction(RegisterController p, String phone, String password) {
        this.panel = p;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onRegisterDone() {
        if (this.panel.listener != null) {
            this.panel.listener.onSubmit(this.phone, this.password);
        }
    }
}
