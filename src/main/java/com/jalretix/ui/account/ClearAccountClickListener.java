/*
 * Empties the login page's account field when its clear button is tapped; the password field is
 * left unchanged.
 */
package com.jalretix.ui.account;

import android.view.View;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

class ClearAccountClickListener implements View.OnClickListener {
    final LoginPage owner;

    ClearAccountClickListener(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ViewBinder.setText(this.owner.rootView, R.id.login_accounts, "");
    }
}
