/*
 * A click switches the owning dialog to the wheel page, page 0, hiding the presets.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class ShowPageListener implements View.OnClickListener {
	final ClockWheelDialog owner;

	ShowPageListener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showPage(0);
	}
}
