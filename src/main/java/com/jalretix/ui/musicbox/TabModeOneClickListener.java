package com.jalretix.ui.musicbox;

import android.view.View;

/**
 * 进入模式1曲库.
 */
class TabModeOneClickListener implements android.view.View.OnClickListener {
    final MusicListPresenter owner;

    /**
     * Instantiates a new tab mode one click listener.
     *
     * @param owner the owner
     */
    TabModeOneClickListener(MusicListPresenter owner) {
        this.owner = owner;
    }

    /**
     * Switches to tab 1 and sets the manager mode to 1 only when a manager exists. Playback is not
     * resumed.
     */
    @Override
    public void onClick(View v) {
        owner.switchTab(1);
        if (owner.fragment.getBluzManager() != null) {
            owner.fragment.getBluzManager().setMode(1);
        }
    }
}
