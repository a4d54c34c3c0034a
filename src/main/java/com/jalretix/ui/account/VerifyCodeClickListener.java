/*
 * Requests a registration SMS code only when the phone field has 11 characters and the button
 * shows its req_verifi_code label.
 */
package com.jalretix.ui.account;

import android.view.View;

import com.hk.galraria.zzx.R;

class VerifyCodeClickListener implements View.OnClickListener {
    final RegisterController panel;

    VerifyCodeClickListener(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onClick(View v) {
        String phone = this.panel.phoneInput.getEditableText().toString();
        // Any other button text blocks the request, as does any other phone length.
        if (phone == null || phone.length() != 11 || !this.panel.fragment.getString(R.string.req_verifi_code).equals(this.panel.sendCodeButton.getText().toString())) {
            return;
        }

        this.panel.requestSmsCode(phone);
    }
}
