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
        boolean intercept = false;
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; only the press is consumed and the release
        // passes through.
        if ((keyCode == 4) && (event.getAction() == 0)) {
            owner.goBack();
            intercept = true;
        }
        return intercept;
    }
}
