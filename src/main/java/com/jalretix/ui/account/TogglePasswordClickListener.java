/*
 * Switches the login password field between hidden and visible text on each tap.
 */
package com.jalretix.ui.account;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.hk.galraria.zzx.R;

class TogglePasswordClickListener implements View.OnClickListener {
    final LoginPage owner;

    TogglePasswordClickListener(LoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditText text = (EditText) this.owner.rootView.findViewById(R.id.login_password);
        if (text != null) {
            // With input type 0x81 the variation bit 0x80 is set, so the field becomes plain 0x01
            // text and the password shows; otherwise 0x81 hides it again.
            if ((text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                text.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the cursor back at the end after the input type changes.
            text.setSelection(text.length());
        }
    }
}
