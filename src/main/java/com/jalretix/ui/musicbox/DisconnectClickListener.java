/*
 * Row disconnect-button listener that opens the adapter's disconnect confirmation dialog.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;

	DisconnectClickListener(DeviceListAdapter outer) {
		adapter = outer;
	}

	@Override
	public void onClick(View v) {
		adapter.showDisconnectDialog();

	}
}
