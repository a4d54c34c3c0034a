/*
 * Back-button listener: pops the owning fragment's manager back stack when clicked.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BluetoothPairFragment fragment;

	BackClickListener(BluetoothPairFragment outer) {
		fragment = outer;
	}

	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();

	}
}
