/*
 * Called once a registration has succeeded and its dialog has closed.
 */
package com.jalretix.ui.account;

public interface RegisterDoneListener {
    void onRegisterDone();
}
