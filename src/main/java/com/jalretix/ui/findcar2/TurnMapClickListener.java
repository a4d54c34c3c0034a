package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * Switches to the direction view only when no note edit was pending and a listener is set.
 */
class TurnMapClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    TurnMapClickListener(CameraPanelView cameraView) {
        super();
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View view) {
        if (!this.cameraView.commitFileName()) {
            if (this.cameraView.listener != null) {
                this.cameraView.listener.switchToDirectView();
            }
        }
    }
}
