package com.jalretix.ui.findcar2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ClockWheelDialog owner;

	DismissClickListener(ClockWheelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Allowing state loss avoids an exception if clicked after state is saved.
		owner.dismissAllowingStateLoss();
	}
}
