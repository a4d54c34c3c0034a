/*
 * A click selects the 60-minute preset on the owning dialog, highlighting the one-hour entry.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset60Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset60Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(60);
	}
}
