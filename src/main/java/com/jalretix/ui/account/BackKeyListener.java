/*
 * Sends the hardware back key on the account fragment's root view to goBack and consumes the
 * press.
 */
package com.jalretix.ui.account;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final AccountFragment owner;

    BackKeyListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Stays false for every other key and action, so those events go on to other handlers.
        boolean intercept = false;
        // Only the press is consumed; the release passes through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            owner.goBack();
            intercept = true;
        }
        return intercept;
    }
}
