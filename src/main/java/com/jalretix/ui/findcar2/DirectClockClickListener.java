package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * The clock button reports its click to the fragment listener, if set.
 */
class DirectClockClickListener implements View.OnClickListener {
	final FindCarView owner;

	DirectClockClickListener(FindCarView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onClockClick();
		}
	}
}
