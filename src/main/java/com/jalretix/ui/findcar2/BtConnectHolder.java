/*
 * Holds the Bluetooth-connect panel view, which FindCarView inflates lazily.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

public class BtConnectHolder {
	final FindCarView owner;
	View view;

	public BtConnectHolder(FindCarView owner) {
		this.owner = owner;
		this.view = null;
	}
}
