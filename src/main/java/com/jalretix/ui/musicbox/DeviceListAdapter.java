/*
 * Renders the shared BluetoothDeviceItem list, choosing each row's icon, status text and
 * disconnect-button visibility from the item's integer state. Row views are reused through a
 * DeviceViewHolder stored as the view tag. It also builds the disconnect confirmation dialog,
 * which the row click listener and the in-row button both open. Rows show the list as it is at
 * layout time, so the owner must call notifyDataSetChanged after changing it.
 */
package com.jalretix.ui.musicbox;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	/**
	 * Held by reference, never copied, so the fragment's changes appear after
	 * notifyDataSetChanged.
	 */
	private List<BluetoothDeviceItem> devices = null;
	private LayoutInflater inflater = null;
	Fragment fragment;
	/**
	 * Reset when row 0 is drawn and set when a state-11 row is drawn; nothing shown here reads it.
	 */
	private boolean hasDisconnectButton = false;

	public DeviceListAdapter(Fragment owner, List<BluetoothDeviceItem> items) {
		this.devices = items;
		fragment = owner;
		inflater = LayoutInflater.from(owner.getActivity());
	}

	/**
	 * Confirming disconnects whatever device is currently connected, not a chosen row; cancelling
	 * only dismisses.
	 */
	public void showDisconnectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(R.string.dialog_title_warning);
		builder.setMessage(fragment.getResources().getString(
				R.string.dialog_message_disconncect));
		builder.setPositiveButton(R.string.ok, new DisconnectConfirmListener(
				this));
		builder.setNegativeButton(R.string.action_cancel,
				new DismissClickListener(this));
		builder.create().show();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Drawing row 0 starts a new pass, so the flag covers only rows drawn since then.
		if (position == 0) {
			hasDisconnectButton = false;
		}
		DeviceViewHolder viewHolder;
		// New rows are inflated without a parent and start with the button hidden; recycled rows
		// get their holder back from the tag set at the end of this method.
		if (convertView == null) {
			viewHolder = new DeviceViewHolder(this);
			convertView = inflater.inflate(R.layout.device_list_item_tmp, null);

			viewHolder.stateIcon = (ImageView) convertView
					.findViewById(R.id.connectionStateImage);

			viewHolder.deviceNameView = (TextView) convertView
					.findViewById(R.id.deviceName);
			viewHolder.stateTextView = (TextView) convertView
					.findViewById(R.id.deviceState);
			viewHolder.disconnectButton = (ImageButton) convertView
					.findViewById(R.id.disconncectBtn);

			viewHolder.disconnectButton.setVisibility(View.GONE);
		} else {
			viewHolder = (DeviceViewHolder) convertView.getTag();
		}
		BluetoothDeviceItem dev = devices.get(position);
		// A row with no device shows a fixed label instead of a name.
		if (dev.device == null) {
			viewHolder.deviceNameView.setText("Audio_SPP_Stub");
		} else
			viewHolder.deviceNameView.setText(dev.device.getName());
		// Each known state sets all three widgets. An unknown state, e.g. 4, leaves a recycled
		// row's previous icon, text and button as they were.
		switch (dev.state) {
		case 1:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_media_connected);
			viewHolder.stateTextView
					.setText(R.string.notice_device_media_connected);
			viewHolder.disconnectButton.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_disconnected);
			viewHolder.stateTextView
					.setText(R.string.notice_device_disconnected);
			viewHolder.disconnectButton.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_disconnected);
			viewHolder.stateTextView
					.setText(R.string.notice_device_media_connecting);
			viewHolder.disconnectButton.setVisibility(View.GONE);
			break;
		// connected: the disconnect button is shown
		case 11:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_connected);
			viewHolder.stateTextView.setText(R.string.notice_device_connected);
			viewHolder.disconnectButton.setVisibility(View.VISIBLE);

			// A new listener is attached on every draw; it opens the same dialog, which doesn't
			// depend on the row.
			viewHolder.disconnectButton
					.setOnClickListener(new DisconnectClickListener(this));
			hasDisconnectButton = true;
			break;
		case 5:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_disconnected);
			viewHolder.stateTextView
					.setText(R.string.notice_device_media_pairing);
			viewHolder.disconnectButton.setVisibility(View.GONE);
			break;
		case 12:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_device_media_connected);
			viewHolder.stateTextView.setText(R.string.notice_device_connecting);
			viewHolder.disconnectButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		viewHolder.deviceNameView.setEllipsize(TextUtils.TruncateAt.END);
		// Set on every call so the holder stays with the view when it is recycled.
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
