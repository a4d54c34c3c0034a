/*
 * Enables the register controller's send-code button only while the phone field holds exactly 11
 * characters.
 */
package com.jalretix.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final RegisterController panel;

    PhoneTextWatcher(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Typing the eleventh character enables the button; a twelfth, or deleting one, disables
        // it again.
        if (text == null || text.length() != 11) {
            this.panel.sendCodeButton.setEnabled(false);
        } else
            this.panel.sendCodeButton.setEnabled(true);
    }
}
