/*
 * Highlights a given row in the presenter's local adapter and redraws it, but only when the app's
 * music list is non-null and non-empty; otherwise it does nothing.
 */
package com.jalretix.ui.musicbox;

import java.util.List;

/**
 * 列表有数据时选中指定位置并刷新.
 */
class SelectPositionTask implements Runnable {
    final MusicListPresenter owner;
    private final int position;

    SelectPositionTask(MusicListPresenter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        List<MusicEntry> list = owner.app.getMusicList();
        if (list != null && list.size() > 0) {
            // position is stored as given, with no range check against the list.
            owner.localAdapter.setSelectedPosition(position);
            owner.localAdapter.notifyDataSetChanged();
        }
    }
}
