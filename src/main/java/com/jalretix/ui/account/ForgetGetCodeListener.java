/*
 * Asks the recovery page to check the phone number and request an SMS code.
 */
package com.jalretix.ui.account;

import android.view.View;

class ForgetGetCodeListener implements View.OnClickListener {
    final ForgetPasswordPage owner;

    ForgetGetCodeListener(ForgetPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCode();
    }
}
