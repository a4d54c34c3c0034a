/*
 * After a password reset, shows the login page and logs in with the new credentials.
 */
package com.jalretix.ui.account;

class ModifyPasswordCallback implements AccountCallback {
    final AccountFragment owner;

    ModifyPasswordCallback(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCredentials(String username, String password) {
        // Must run first, because it creates loginPage if needed.
        this.owner.showPage(AccountPage.VIEW_INDEX_LOGIN);
        this.owner.loginPage.fillAccount(username, password);
    }
}
