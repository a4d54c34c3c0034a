/*
 * Saves the note and locks the edit whenever the Enter key is reported, on key down and key up
 * alike. It returns false so the edit still processes the key itself.
 */
package com.jalretix.ui.findcar2;

import android.view.KeyEvent;
import android.view.View;

import com.hk.galraria.voip.PreferenceUtil;

class FileNameKeyListener implements View.OnKeyListener {

    final CameraPanelView cameraView;

    FileNameKeyListener(CameraPanelView cameraview) {
        super();
        this.cameraView = cameraview;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            String note = this.cameraView.fileNameEdit.getText().toString();
            PreferenceUtil.putPreference(this.cameraView.getContext(), PreferenceUtil.picNoteKey, note);
            this.cameraView.setPicNameEditViewEnable(false);
        }
        return false;
    }
}
