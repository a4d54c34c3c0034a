package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * Opens the help page only when no note edit was pending and a listener is set.
 */
class HelpClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    HelpClickListener(CameraPanelView cameraview) {
        super();
        this.cameraView = cameraview;
    }

    @Override
    public void onClick(View v) {
        if (!this.cameraView.commitFileName()) {
            if (this.cameraView.listener != null) {
                this.cameraView.listener.showHelpPage();
            }
        }
    }
}
