/*
 * Runs the password-reset checks and submission when the recovery page's change button is tapped.
 */
package com.jalretix.ui.account;

import android.view.View;

class ForgetChangeListener implements View.OnClickListener {
    final ForgetPasswordPage owner;

    ForgetChangeListener(ForgetPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.submitReset();
    }
}
