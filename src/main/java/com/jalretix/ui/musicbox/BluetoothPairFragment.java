/*
 * Shows Bluetooth devices as a list and drives discovery and connection through the IBluzDevice
 * reached via the host MainActivity's bluetoothManager. The fragment and DeviceListAdapter share
 * one BluetoothDeviceItem list by reference: the public addDevice, updateDeviceState and
 * refreshDeviceList change it and then notify the adapter. A scan runs when the view is created or
 * the title scan button is clicked. onBluetoothStateChecked then restarts discovery, turns
 * Bluetooth on directly, or asks the system to enable it. A failed connection is retried up to
 * five times. A Handler message 0, posted with a 5000 ms delay, is turned into a fresh discovery
 * by DiscoveryHandlerCallback.
 */
package com.jalretix.ui.musicbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actions.ibluz.factory.IBluzDevice;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;

import java.util.ArrayList;
import java.util.List;

public class BluetoothPairFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Created in initViews and handed to deviceAdapter, so changes here appear after
	 * notifyDataSetChanged; resetState sets it to null in onCreate.
	 */
	private List<BluetoothDeviceItem> devices;
	DeviceListAdapter deviceAdapter;
	/**
	 * Set by addDevice; while it is false, refreshDeviceList empties the list before rebuilding
	 * it.
	 */
	private boolean discoveryDone;
	/**
	 * Retries made in the current failure streak; retryConnect caps it at 5, and restartDiscovery
	 * and resetState clear it.
	 */
	private int retryCount;
	private LinearInterpolator interpolator;
	private Animation refreshAnimation;
	private ListView deviceList;
	private AlertDialog alertDialog = null;
	ImageView refreshButton = null;
	/**
	 * Time in milliseconds of the last scan that passed the 2000 ms gap check in
	 * onBluetoothStateChecked; 0 means none yet.
	 */
	private long lastScanTime = 0;

	/**
	 * Message 0 posted here restarts discovery: state 1 in updateDeviceState schedules it 5000 ms
	 * ahead and state 11 cancels it.
	 */
	private Handler handler = new Handler(
			new DiscoveryHandlerCallback(this));

	/**
	 * Must run after resetState, since it creates the list and adapter that later methods use; the
	 * refresh icon also starts out matching the manager's scanning flag.
	 */
	private void initViews(final View view) {

		refreshButton = (ImageView) view.findViewById(R.id.btlist_refresh);
		refreshAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.btfresh_bg);
		interpolator = new LinearInterpolator();
		refreshAnimation.setInterpolator(interpolator);

		ViewBinder.setOnClickListener(view, R.id.comm_title_btscan, this);

		deviceList = (ListView) view.findViewById(R.id.fmlauncher_devlist);

		deviceList
				.setOnItemClickListener(new DeviceItemClickListener(this));
		devices = new ArrayList<BluetoothDeviceItem>();
		deviceAdapter = new DeviceListAdapter(this, devices);
		deviceList.setAdapter(deviceAdapter);
		boolean scanning = ((MainActivity) getActivity()).bluetoothManager
				.isScanning();
		setRefreshVisible(scanning);
	}

	/**
	 * Returns the stored state of the first row whose device equals d, or withDefault when none
	 * does; e.g. an unlisted main-connection device gives 11 in refreshDeviceList.
	 */
	private int stateOf(BluetoothDevice d, int withDefault) {

		for (BluetoothDeviceItem item : devices) {
			if (item.device.equals(d)) {
				withDefault = item.state;
				break;
			}
		}
		return withDefault;
	}

	/**
	 * Matches rows by address string, so two BluetoothDevice objects with the same address count
	 * as one; returns null when absent.
	 */
	private synchronized BluetoothDeviceItem findDevice(BluetoothDevice d) {
		for (BluetoothDeviceItem item : devices) {
			if (item.device.getAddress().equals(d.getAddress())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns true when it took a recovery step. On two models matched by Build.MODEL it
	 * disconnects and never counts. Otherwise it calls retry while retryCount is 0 to 4; the sixth
	 * call resets the count to 0 and returns false, and the caller then reports failure.
	 */
	private boolean retryConnect(BluetoothDevice d) {
		if (Build.MODEL.contains("Lenovo S939")
				|| Build.MODEL.contains("Lenovo S898t+")) {
			getBluzDevice().disconnect(d);
			return true;
		}
		if (retryCount < 5) {
			Log.i("btPariDevFragement", "retry:" + retryCount);
			getBluzDevice().retry(d);
			retryCount++;
			return true;
		}
		retryCount = 0;
		return false;
	}

	/**
	 * The list, adapter and list view stay null until initViews recreates them.
	 */
	private void resetState() {
		lastScanTime = 0;
		alertDialog = null;
		retryCount = 0;
		discoveryDone = false;
		deviceAdapter = null;
		deviceList = null;
		devices = null;

	}

	private void initListeners() {

	}

	/**
	 * Does nothing when the manager has no player session; otherwise runs the state check with
	 * scanning requested.
	 */
	private void startScan() {
		MusicSession session = getMainActivity().bluetoothManager.getPlayer();
		if (session != null) {
			onBluetoothStateChecked(true, session);
		}
	}

	/**
	 * The dialog is kept in alertDialog so dismissDialog can close it; it cannot be cancelled
	 * except through its two buttons.
	 */
	private void showEnableBluetoothDialog() {
		AlertDialog.Builder bluetoothBuilder = new AlertDialog.Builder(
				getActivity());
		bluetoothBuilder.setTitle(R.string.dialog_title_info);
		bluetoothBuilder.setMessage(R.string.dialog_show_setting_message);
		bluetoothBuilder.setCancelable(false);
		bluetoothBuilder.setPositiveButton(
				R.string.dialog_show_setting_positive,
				new OpenSettingsClickListener(BluetoothPairFragment.this)); // OpenSettings
		bluetoothBuilder.setNegativeButton(android.R.string.cancel,
				new CancelDialogClickListener(BluetoothPairFragment.this)); // Cancel
		alertDialog = bluetoothBuilder.create();
		alertDialog.show();

	}

	/**
	 * Clears the reference after dismissing, so a second call does nothing.
	 */
	final void dismissDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Clearing discoveryDone first makes refreshDeviceList drop the old rows and keep only the
	 * connected device before the new discovery starts.
	 */
	public void restartDiscovery() {
		discoveryDone = false;
		retryCount = 0;
		refreshDeviceList();
		getBluzDevice().startDiscovery();
	}

	public void addDevice(BluetoothDevice d) {
		// A null d is never added; a device only when unlisted and named.
		if (d != null && findDevice(d) == null && d.getName() != null) {
			// New rows start in state 3, which the adapter draws as disconnected.
			devices.add(new BluetoothDeviceItem(d, 3));
			deviceAdapter.notifyDataSetChanged();
		}
		// Set even when d is rejected, so later refreshes keep the existing rows.
		discoveryDone = true;
	}

	/**
	 * Adds an unseen device, then maps the reported state before storing it: 4 becomes 3 after a
	 * retry attempt, 14 becomes 1 after a retry attempt, and any other value is stored as given.
	 * E.g. a sixth consecutive state 4 shows a toast and the settings dialog.
	 */
	public synchronized void updateDeviceState(BluetoothDevice d, int state) {
		if (d == null) {
			return;
		}
		BluetoothDeviceItem item = findDevice(d);
		if (item == null) {
			item = new BluetoothDeviceItem(d, state);
			devices.add(item);
		}
		if (state == 4) {
			state = 3;
			if (!retryConnect(d)) {
				Toast.makeText(getActivity(),
						R.string.connection_connect_fail, Toast.LENGTH_SHORT)
						.show();
				this.showEnableBluetoothDialog();
			}

		} else if (state == 14) {
			if (!retryConnect(d)) {
				Toast.makeText(getActivity(),
						R.string.connection_connect_data_fail,
						Toast.LENGTH_SHORT).show();
			}
			state = 1;

		} else if (state == 1) {
			// Each state-1 report queues another message 0; a state-11 report removes every
			// pending one.
			handler.sendEmptyMessageDelayed(0, 5000);
		} else if (state == 11) {
			handler.removeMessages(0);
		}

		item.state = state;
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Acts only on a change between GONE and VISIBLE, so repeated calls don't restart the
	 * animation; an INVISIBLE icon or a missing view is left as it is.
	 */
	public void setRefreshVisible(boolean visible) {
		if (refreshButton != null) {
			int currentVisible = refreshButton.getVisibility();
			if (currentVisible == View.GONE && visible || currentVisible == View.VISIBLE
					&& !visible) {
				if (visible) {
					refreshButton.startAnimation(refreshAnimation);
				} else {
					refreshButton.clearAnimation();
				}
				refreshButton.setVisibility(visible ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	/**
	 * With the adapter on, a scan request on an empty list that comes more than 2000 ms after the
	 * recorded scan updates lastScanTime. If that gap was under 5000 ms it also shows the settings
	 * dialog: calls 3000 ms apart show it, a first call after 0 does not. Discovery then restarts
	 * in every case. With the adapter off, one model matched by Build.MODEL is enabled directly;
	 * on others the list is cleared and enabling is requested with code 100.
	 */
	public void onBluetoothStateChecked(boolean scan, MusicSession session) {
		if (session.getBluzDevice().isEnabled()) {
			if (scan && devices.size() == 0) {
				long elapsed = System.currentTimeMillis() - lastScanTime;
				if (elapsed > 2000) {
					lastScanTime = System.currentTimeMillis();
					if (elapsed < 5000) {
						showEnableBluetoothDialog();
					}
				}
			}
			restartDiscovery();
		} else {
			if (android.os.Build.MODEL.contains("SM-N9006")) {
				session.getBluzDevice().enable();
				restartDiscovery();
			} else {
				devices.clear();
				deviceAdapter.notifyDataSetChanged();
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				getActivity().startActivityForResult(enableBtIntent, 100);
			}
		}
	}

	/**
	 * Rebuilds rows around the connected device. A main-connection device defaults to state 11 and
	 * an A2DP-only one to state 1, keeping any state already stored for it. It is appended only
	 * when its name equals the fixed literal and it is not yet listed. Requires initViews to have
	 * created the list.
	 */
	public void refreshDeviceList() {
		if (!discoveryDone) {
			devices.clear();
		}
		int state = 3;
		BluetoothDevice d = getBluzDevice().getConnectedDevice();
		if (d != null) {
			state = stateOf(d, 11);
		} else {
			d = getBluzDevice().getConnectedA2dpDevice();
			if (d != null) {
				state = stateOf(d, 1);
			}
		}

		if (d != null && "ADWS_ZZX".equals(d.getName()) && findDevice(d) == null) {
			devices.add(new BluetoothDeviceItem(d, state));
		}

		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is the enable request sent by onBluetoothStateChecked; only an accepted request
		// restarts discovery.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			restartDiscovery();
		}
	}

	/**
	 * Looks the device up again on each call; this needs an attached MainActivity with a non-null
	 * player.
	 */
	public IBluzDevice getBluzDevice() {
		return ((MainActivity) getActivity()).bluetoothManager.getPlayer()
				.getBluzDevice();
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	public void onViewReady() {
	}

	@Override
	public void onClick(View v) {
		// Only the title scan button is handled here; the back button has its own listener.
		switch (v.getId()) {
		case R.id.comm_title_btscan:
			startScan();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which then rebuilds the list and adapter that this clears.
		resetState();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.musicbox_btpair_layout,
				container, false);

		ViewBinder.setOnClickListener(view, R.id.comm_title_left, new BackClickListener(this));
		// initViews must come before startScan, because the scan path uses the list and adapter it
		// creates.
		initViews(view);
		initListeners();
		startScan();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
