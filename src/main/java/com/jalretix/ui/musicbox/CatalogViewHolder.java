/*
 * Caches the header and title TextViews of one CatalogMusicListAdapter row, stored as that row's
 * tag.
 */
package com.jalretix.ui.musicbox;

import android.widget.TextView;

public class CatalogViewHolder {
    TextView catalogView;
    TextView titleView;
    final CatalogMusicListAdapter adapter;

    public CatalogViewHolder(CatalogMusicListAdapter adapter) {
        this.adapter = adapter;
    }

}
