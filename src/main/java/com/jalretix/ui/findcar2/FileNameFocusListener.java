/*
 * Asks the host to show the keyboard when the note edit gains focus, but only while the edit is
 * enabled and a host is set; losing focus does nothing.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class FileNameFocusListener implements View.OnFocusChangeListener {

    final CameraPanelView cameraPanelView;

    FileNameFocusListener(CameraPanelView cameraview) {
        super();
        this.cameraPanelView = cameraview;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.cameraPanelView.listener != null && this.cameraPanelView.fileNameEdit.isEnabled()) {
                this.cameraPanelView.listener.setKeyboardShown(true);
            }
        }
    }
}
