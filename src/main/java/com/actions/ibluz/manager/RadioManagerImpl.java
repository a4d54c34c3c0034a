/*
 * Keeps the device's radio channel list and forwards radio commands through the shared client.
 * Each item reply rebuilds channelList, marks the manager's channels as loaded, reports readiness
 * once and passes the list to any scan-completion listener. BluzManager calls requestChannelList
 * again when a scan ends, and setBand calls it after changing band.
 */
package com.actions.ibluz.manager;

import android.util.Log;

import com.actions.ibluz.client.Item;
import com.actions.ibluz.client.ItemListener;
import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnScanCompletionListener;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import java.util.ArrayList;
import java.util.List;

class RadioManagerImpl implements IRadioManager {
	final BluzManager manager;
	ArrayList<RadioEntry> channelList;
	OnScanCompletionListener scanListener;
	boolean awaitingFirstLoad;

	public RadioManagerImpl(BluzManager manager) {
		this.manager = manager;
		channelList = new ArrayList<RadioEntry>();
		scanListener = null;
		awaitingFirstLoad = true;
		requestChannelList();
	}

	public boolean isReady() {
		return !awaitingFirstLoad;
	}

	public void requestChannelList() {
		manager.client.setItemListener(new ItemListener() {
			@Override
			public void onItems(List<Item> items) {
				channelList.clear();
				for (Item i : items) {
					RadioEntry entry = new RadioEntry();
					entry.channel = i.value;
					channelList.add(entry);
				}

				manager.channelsLoaded = true;
				// Only the first reply after construction calls notifyReady; isReady reads this
				// flag.
				if (awaitingFirstLoad) {
					Log.i("BluzManager", "updateChannelList onReady");
					manager.notifyReady();
					awaitingFirstLoad = false;
				}
				// Called on every list reply, including the first load and after a band change.
				if (scanListener != null)
					scanListener.onCompletion(channelList);
			}
		});

	}

	@Override
	public void cancelScan() {
		manager.client.cancelRadioScan();
	}

	@Override
	public int getCurrentChannel() {
		return manager.channel;
	}

	@Override
	public List<RadioEntry> getList() {
		return channelList;
	}

	@Override
	public void scan() {
		manager.client.startRadioScan();
	}

	@Override
	public void select(int position) {
		manager.client.selectRadioChannel(position);
	}

	@Override
	public void setBand(int band) {
		manager.client.setRadioBand(band);
		// channelsLoaded false holds back band callbacks in BluzManager until the new list
		// arrives; channel 0 lets the next packet report the channel.
		manager.channel = 0;
		manager.channelsLoaded = false;
		requestChannelList();
	}

	@Override
	public void setOnRadioUIChangedListener(OnRadioUIChangedListener listener) {
		manager.channel = 0;
		manager.radioState = -1;
		manager.band = -1;
		manager.radioUIListener = listener;
	}

	@Override
	public void setOnScanCompletionListener(OnScanCompletionListener listener) {
		// A scan is detected again only after a packet reports scanning as 1.
		manager.scanState = 1;

		scanListener = listener;
	}

	@Override
	public void switchMute() {
		manager.client.switchRadioMute();
	}
}
