/*
 * Click handler for the panel's root view that saves the note and locks the edit on every click.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    SaveClickListener(CameraPanelView cameraview) {
        super();
        this.cameraView = cameraview;
    }

    @Override
    public void onClick(View v) {
        this.cameraView.saveFileName();
    }
}
