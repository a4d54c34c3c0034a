/*
 * Caches one row's child views, found once at inflation, so rebinding a recycled row skips
 * findViewById.
 */
package com.jalretix.ui.navi;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final NaviAppAdapter adapter;

	ImageView checkView;
	Button downloadButton;
    TextView nameText;
    ImageView iconView;
    
    ViewHolder(NaviAppAdapter adapter) {
        this.adapter = adapter;
    }
}
