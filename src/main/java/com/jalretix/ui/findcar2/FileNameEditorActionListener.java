/*
 * On any editor action, whatever the action id or event, saves the typed note to preferences and
 * locks the edit. It returns true so the action counts as handled.
 */
package com.jalretix.ui.findcar2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.hk.galraria.voip.PreferenceUtil;

class FileNameEditorActionListener implements TextView.OnEditorActionListener {

    final CameraPanelView cameraView;

    FileNameEditorActionListener(CameraPanelView cameraview) {
        super();
        this.cameraView = cameraview;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        String note = this.cameraView.fileNameEdit.getText().toString();
        PreferenceUtil.putPreference(this.cameraView.getContext(), PreferenceUtil.picNoteKey, note);
        this.cameraView.setPicNameEditViewEnable(false);
        return true;
    }
}
