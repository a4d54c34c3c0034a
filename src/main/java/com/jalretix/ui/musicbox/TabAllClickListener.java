package com.jalretix.ui.musicbox;

import android.view.View;

/**
 * 进入模式0曲库并继续播放.
 */
class TabAllClickListener implements android.view.View.OnClickListener {
     final MusicListPresenter owner;

    /**
     * Instantiates a new tab all click listener.
     *
     * @param owner the owner
     */
    TabAllClickListener(MusicListPresenter owner) {
        this.owner = owner;
    }

    /**
     * Switches the tab before telling the manager, which may be null. Playback resumes even when
     * there is no manager.
     */
    @Override
    public void onClick(View v) {
        owner.switchTab(0);
        if (owner.fragment.getBluzManager() != null) {
            owner.fragment.getBluzManager().setMode(0);
        }
        owner.fragment.service.playIfPaused();
    }
}
