/*
 * Caches the two TextViews of one SimpleMusicListAdapter row, stored as that row's tag.
 */
package com.jalretix.ui.musicbox;

import android.widget.TextView;

public class SimpleViewHolder {
    TextView catalogView;
    TextView titleView;
    final SimpleMusicListAdapter adapter;

    public SimpleViewHolder(SimpleMusicListAdapter adapter) {
        this.adapter = adapter;
    }

}
