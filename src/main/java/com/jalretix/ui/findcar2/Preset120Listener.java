/*
 * A click selects the 120-minute preset on the owning dialog, highlighting the two-hour entry.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset120Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset120Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(120);
	}
}
