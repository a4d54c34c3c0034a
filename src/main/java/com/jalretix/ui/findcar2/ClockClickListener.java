/*
 * Click handler for the timer button: it first commits a note being edited, and only when none was
 * pending does it toggle the timer.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class ClockClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    ClockClickListener(CameraPanelView cameraView) {
        super();
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View v) {
        if (!cameraView.commitFileName()) {
            cameraView.toggleTimer();
        }
    }
}
