/*
 * A click selects the 180-minute preset on the owning dialog, highlighting the three-hour entry.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset180Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset180Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(180);
	}
}
