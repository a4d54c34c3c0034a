package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * The turn-camera button switches to the camera view through the listener, if set.
 */
class TurnCameraClickListener implements View.OnClickListener {
	final FindCarView owner;

	TurnCameraClickListener(FindCarView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.switchToCameraView();
		}
	}
}
