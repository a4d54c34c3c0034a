package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * The right title button opens the sound settings and remembers the view it replaces.
 */
class SoundSettingClickListener implements View.OnClickListener {

	SoundSettingClickListener(CarFinderFragment carFinderFragment) {
		this.owner = carFinderFragment;
	}

	final CarFinderFragment owner;
	@Override
	public void onClick(View v) {
		owner.showSoundSettingView();
	}

}
