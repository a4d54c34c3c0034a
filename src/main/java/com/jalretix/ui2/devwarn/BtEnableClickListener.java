/*
 * Asks the user to enable Bluetooth through the fragment with request code 100, which
 * DevWarnFragment.onActivityResult matches before starting discovery.
 */
package com.jalretix.ui2.devwarn;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

class BtEnableClickListener implements View.OnClickListener {
	final DevWarnFragment fragment;

	BtEnableClickListener(DevWarnFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent enableintent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		fragment.startActivityForResult(enableintent, 100);
	}

}
