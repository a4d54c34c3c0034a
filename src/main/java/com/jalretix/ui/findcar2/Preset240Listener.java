/*
 * A click selects the 240-minute preset on the owning dialog, highlighting the four-hour entry.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset240Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset240Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(240);
	}
}
