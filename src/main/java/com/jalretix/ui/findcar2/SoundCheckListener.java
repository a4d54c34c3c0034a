/*
 * Writes the check box state to the sound preference on every change. FindCarView reads that
 * preference to decide whether the radar follows distance or receives -1.
 */
package com.jalretix.ui.findcar2;

import android.widget.CompoundButton;

import com.hk.galraria.voip.PreferenceUtil;

class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SoundSettingView owner;

	SoundCheckListener(SoundSettingView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			PreferenceUtil.putPreference(owner.getContext(), PreferenceUtil.soundKey, true);
		} else {
			PreferenceUtil.putPreference(owner.getContext(), PreferenceUtil.soundKey, false);
		}
	}
}
