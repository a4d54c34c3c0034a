/*
 * Caches the two TextViews of one PlainMusicListAdapter row, stored as that row's tag.
 */
package com.jalretix.ui.musicbox;

import android.widget.TextView;

public class PlainViewHolder {
    TextView catalogView;
    TextView titleView;
    final PlainMusicListAdapter adapter;

    public PlainViewHolder(PlainMusicListAdapter adapter) {
        this.adapter = adapter;
    }

}
