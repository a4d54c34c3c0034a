/*
 * Radio mode: band choice, scanning with a listener that gets the found channels, channel list and
 * selection, the current channel, mute, and a UI listener for band, channel and state.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnScanCompletionListener;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import java.util.List;

public interface IRadioManager {
	void cancelScan();

	int getCurrentChannel();

	List<RadioEntry> getList();

	void scan();

	void select(int position);

	void setBand(int band);

	void setOnRadioUIChangedListener(OnRadioUIChangedListener listener);

	void setOnScanCompletionListener(OnScanCompletionListener listener);

	void switchMute();
}
