package com.jalretix.ui.findcar2;

import android.view.View;

/**
 * Commits a pending note first. Otherwise it takes a photo when none exists, or opens the saved
 * photo.
 */
class PhotoClickListener implements View.OnClickListener {

    final CameraPanelView cameraView;

    PhotoClickListener(CameraPanelView cameraview) {
        super();
        this.cameraView = cameraview;
    }

    @Override
    public void onClick(View v) {
        if (!cameraView.commitFileName()) {
            if (!cameraView.hasPicFile()) {
                cameraView.takePhoto();
            } else {
                if (cameraView.listener != null) {
                    cameraView.listener.viewPhoto(cameraView.getPicPath());
                }
            }
        }
    }
}
