/*
 * When a login finishes, calls goBack, which leaves the fragment while the login page is showing.
 */
package com.jalretix.ui.account;

class LoginResultCallback implements LoginListener {
    final LoginPage owner;

    LoginResultCallback(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.host.goBack();
    }
}
