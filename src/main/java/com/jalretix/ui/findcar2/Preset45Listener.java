/*
 * A click selects the 45-minute preset on the owning dialog, highlighting its entry and icon.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset45Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset45Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(45);
	}
}
