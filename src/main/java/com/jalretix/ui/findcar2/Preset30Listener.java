/*
 * A click selects the 30-minute preset on the owning dialog, highlighting its entry and icon.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class Preset30Listener implements View.OnClickListener {
	final ClockWheelDialog owner;

	Preset30Listener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.selectPreset(30);
	}
}
