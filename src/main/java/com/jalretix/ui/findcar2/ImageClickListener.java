/*
 * Click handler for the photo image: it commits a pending note first, and otherwise asks the panel
 * to open the host's photo menu.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    ImageClickListener(CameraPanelView cameraView) {
        super();
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(View v) {
        if (!cameraView.commitFileName()) {
            cameraView.onImageClick();
        }
    }
}
