package com.jalretix.ui.account;

import android.view.MotionEvent;
import android.view.View;

import com.hk.galraria.voip.KeyboardHider;

class PageTouchListener implements View.OnTouchListener {

    final AccountFragment owner;

    PageTouchListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new KeyboardHider is built for each event; its result decides whether the touch is
        // consumed.
        return new KeyboardHider(this.owner.getActivity()).handleTouch(event);
    }
}
