/*
 * Opens the register controller's icon picker when the icon is tapped.
 */
package com.jalretix.ui.account;

import android.view.View;

class RegisterIconClickListener implements View.OnClickListener {
    final RegisterController panel;

    RegisterIconClickListener(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onClick(View v) {
        this.panel.showIconPicker();
    }
}
