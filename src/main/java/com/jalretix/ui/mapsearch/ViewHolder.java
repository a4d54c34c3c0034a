/*
 * Caches the key and address TextViews of one suggestion row for SuggestionAdapter.getView.
 */
package com.jalretix.ui.mapsearch;

import android.widget.TextView;

public class ViewHolder {

    final SuggestionAdapter adapter;
    
	public TextView keyView = null;
	public TextView addressView = null;
	
	public ViewHolder(SuggestionAdapter adapter) {
		this.adapter = adapter;
	}
}
