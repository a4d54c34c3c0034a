/*
 * Keeps the four child views of one device row, so DeviceListAdapter can update a recycled row
 * without looking them up again; each starts null until the adapter fills it.
 */
package com.jalretix.ui.musicbox;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class DeviceViewHolder {
	  final DeviceListAdapter adapter;

	  public DeviceViewHolder(DeviceListAdapter outer) {
		adapter = outer;
		stateIcon = null;
		deviceNameView = null;
		stateTextView = null;
		disconnectButton = null;
	}

	public ImageView stateIcon;
	    public TextView deviceNameView;
	    public TextView stateTextView;
	    public ImageButton disconnectButton;
	  }
