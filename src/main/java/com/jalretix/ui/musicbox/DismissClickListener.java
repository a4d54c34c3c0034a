/*
 * Negative button of the disconnect dialog; it only dismisses the dialog and leaves the connection
 * as it is.
 */
package com.jalretix.ui.musicbox;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final DeviceListAdapter adapter;

	DismissClickListener(DeviceListAdapter outer) {
		adapter = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
