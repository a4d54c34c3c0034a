/*
 * Submits the registration when tapped and clears the form only if submitRegister returns true.
 */
package com.jalretix.ui.account;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final RegisterController panel;

    SubmitClickListener(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.submitRegister(true))
            this.panel.reset();
    }
}
