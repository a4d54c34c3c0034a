/*
 * Shows a device-warning screen inside a MainActivity host and polls up to three conditions once a
 * second: Bluetooth enabled, Bluetooth connected and GPS on, each only if configure turned its
 * check on. onCreateView starts the loop by sending message 0 to refreshHandler, whose
 * RefreshCallback runs refreshWarning and reposts itself 1000 ms later until onDestroyView removes
 * the pending message. refreshWarning shows one lazily inflated warning stub for the first failing
 * check and hides the other two. When no enabled check fails, it calls the DevWarnListener
 * instead, on every tick while that holds. configure must run before the view is created, because
 * all check flags default to false.
 */
package com.jalretix.ui2.devwarn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

public class DevWarnFragment extends Fragment {
	
	/**
	 * An empty or null title makes setupTitle hide the whole title bar.
	 */
	private String title = "未知";
	private DevWarnListener listener = null;
	private View rootView = null;
	/**
	 * Selects which checks refreshWarning runs; with all three false, every tick goes straight to
	 * the listener.
	 */
	private boolean checkBtEnabled = false, checkGps = false, checkBtConnected = false;
	
	private View btCloseView = null;
	private View disconnectView = null;
	private View gpsCloseView = null;
	
	private void setupTitle(View root) {
		ViewBinder.setText(root, R.id.comm_title_middle, title);
		ViewBinder.setOnClickListener(root, R.id.comm_title_left, new BackClickListener(this));
		// TextUtils.isEmpty treats null like an empty string, so a null title hides the bar too.
		if (TextUtils.isEmpty(title)) {//隐藏标题栏
			root.findViewById(R.id.comm_title).setVisibility(View.GONE);
		}
	}
	
	/**
	 * A ViewStub can be inflated only once, so the cached view stops later refresh ticks from
	 * inflating it again; a cached view that an earlier tick hid is shown again.
	 */
	private void inflateBtCloseWarning(View root) {//蓝牙未开启
		if (btCloseView == null) {
			btCloseView = ((ViewStub)root.findViewById(R.id.devwarn_btclose)).inflate();
			btCloseView.findViewById(R.id.findcar2_btBtn).setOnClickListener(new BtEnableClickListener(this));
		}
		btCloseView.setVisibility(View.VISIBLE);
	}
	
	private void inflateDisconnectWarning(View root) {//蓝牙未连接
		if (disconnectView == null) {
			disconnectView = ((ViewStub)root.findViewById(R.id.devwarn_btDisConnect)).inflate();
		}
		disconnectView.setVisibility(View.VISIBLE);
	}
	
	private void inflateGpsCloseWarning(View root) {//GPS未开启
		if (gpsCloseView == null) {
			gpsCloseView = ((ViewStub)root.findViewById(R.id.devwarn_gpsclose)).inflate();
			gpsCloseView.findViewById(R.id.findcar2_gpsBtn).setOnClickListener(new LocationSettingsClickListener(this));
		}
		gpsCloseView.setVisibility(View.VISIBLE);
	}
	
	protected void refreshWarning() {
		// Checks run in priority order: Bluetooth enabled, then connected, then GPS. For example,
		// with Bluetooth off, GPS off and both checked, only the Bluetooth-off warning shows; the
		// GPS warning can appear on a later tick once Bluetooth is on.
		if (checkBtEnabled && !isBtEnabled()) {
			ViewBinder.setVisibility(gpsCloseView, View.GONE);
			ViewBinder.setVisibility(disconnectView, View.GONE);
			inflateBtCloseWarning(rootView);
		} else if (checkBtConnected && !isBtConnected()) {
			ViewBinder.setVisibility(gpsCloseView, View.GONE);
			ViewBinder.setVisibility(btCloseView, View.GONE);
			inflateDisconnectWarning(rootView);
		} else if (checkGps && !isGpsOn()) {
			ViewBinder.setVisibility(btCloseView, View.GONE);
			ViewBinder.setVisibility(disconnectView, View.GONE);
			inflateGpsCloseWarning(rootView);
		} else if (listener != null) {
			// Reached only when every enabled check passes, and repeated each second while that
			// stays true.
			listener.onChanged();
		}
	}
	
	/**
	 * The Handler uses the looper of the thread that creates the fragment; RefreshCallback is its
	 * callback and also reads this field to reschedule.
	 */
	public Handler refreshHandler = new Handler(new RefreshCallback(this));
	
	/**
	 * Only stores the values: the checks take effect on the next tick, and the title takes effect
	 * when onCreateView calls setupTitle.
	 */
	public void configure(boolean btEnabled, boolean btConnected, boolean gps, String title, DevWarnListener listener) {
		this.title = title;
		this.listener = listener;
		this.checkBtEnabled = btEnabled;
		this.checkGps = gps;
		this.checkBtConnected = btConnected;
	}
	
	public boolean isBtConnected() {
		// All three checks cast the host activity to MainActivity, so they need an attached
		// activity of that type.
		return ((MainActivity)getActivity()).isBtConnected();
	}
	
	public boolean isBtEnabled() {
		return ((MainActivity)getActivity()).isBluetoothOn();
	}
	
	public boolean isGpsOn() {
		return ((MainActivity)getActivity()).isGpsOn();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code that BtEnableClickListener uses; discovery starts only when the
		// enable request came back with RESULT_OK.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
			((MainActivity)getActivity()).bluetoothManager.player.getAdapter().startDiscovery();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.devwarn_btclose_layout, container, false);
		setupTitle(rootView);
		// Queues the first tick right away, so a warning is chosen without waiting a second.
		refreshHandler.sendEmptyMessage(0);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing message 0 breaks the self-rescheduling chain, because RefreshCallback reposts
		// only from inside a tick.
		refreshHandler.removeMessages(0);
	}

}
