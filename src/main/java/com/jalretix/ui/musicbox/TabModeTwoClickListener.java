package com.jalretix.ui.musicbox;

import android.view.View;

/**
 * 进入模式2曲库.
 */
class TabModeTwoClickListener implements android.view.View.OnClickListener {
    final MusicListPresenter owner;

    /**
     * Instantiates a new tab mode two click listener.
     *
     * @param owner the owner
     */
    TabModeTwoClickListener(MusicListPresenter owner) {
        this.owner = owner;
    }

    /**
     * Switches to tab 2 and sets the manager mode to 2 only when a manager exists. Playback is not
     * resumed.
     */
    @Override
    public void onClick(View v) {
        owner.switchTab(2);
        if (owner.fragment.getBluzManager() != null) {
            owner.fragment.getBluzManager().setMode(2);
        }
    }
}
