package com.jalretix.ui2.voicephonebook;

import android.widget.TextView;

/**
 * Caches the two text views of one row. It is stored as that row view's tag.
 */
public class PoiViewHolder {
	public TextView nameView;
	public TextView numberView;
	final PoiAdapter adapter;

	public PoiViewHolder(PoiAdapter adapter) {
		this.adapter = adapter;
	}
}
