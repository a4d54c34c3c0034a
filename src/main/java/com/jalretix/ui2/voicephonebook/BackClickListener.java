/*
 * Click handler that keeps the activity it was built with and asks that activity to close on any
 * click.
 */
package com.jalretix.ui2.voicephonebook;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final bookvoiceActivity activity;

    BackClickListener(bookvoiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
