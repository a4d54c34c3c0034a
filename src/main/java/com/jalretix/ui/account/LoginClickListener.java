/*
 * Submits the login form when the login button is tapped.
 */
package com.jalretix.ui.account;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginPage owner;

    LoginClickListener(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.submitLogin();
    }
}
