/*
 * Receives an account and password once a password reset completes.
 */
package com.jalretix.ui.account;

public interface AccountCallback {
    void onCredentials(String account, String password);
}
