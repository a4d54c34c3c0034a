/*
 * When an SMS code request completes, stores the send time and at once posts message 0 to the
 * register controller's handler.
 */
package com.jalretix.ui.account;

import com.hk.galraria.voip.PreferenceUtil;

class CodeSendFinishedAction implements SmsRequestListener {
    final RegisterController panel;

    CodeSendFinishedAction(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onComplete() {
        // Stored as whole seconds cast to int; for example, 123456789 ms becomes 123456.
        PreferenceUtil.putPreference(this.panel.fragment.getActivity(), "key_regmesstime",
                (int) (System.currentTimeMillis() / 1000L));
        this.panel.handler.sendEmptyMessageDelayed(0, 0L);
    }
}
