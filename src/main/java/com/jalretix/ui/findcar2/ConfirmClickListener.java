/*
 * Click handler that asks the given BluetoothCloseView to request that Bluetooth be enabled.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BluetoothCloseView host;


    ConfirmClickListener(BluetoothCloseView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        this.host.requestBluetoothEnable();

    }

}
