/*
 * Handles a tap on a search suggestion by putting its key in the search box and moving the map to
 * its point.
 */
package com.jalretix.ui.mapsearch;

import android.view.View;
import android.widget.AdapterView;

import com.hk.galraria.voip.KeyboardHider;
import com.baidu.mapapi.search.sug.SuggestionResult;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final MapFragment mapFragment;
	
    ItemClickListener(MapFragment mapFragment) {
    	this.mapFragment = mapFragment;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is the SuggestionAdapter set by SuggestionListener, so the item at this
		// position is a SuggestionInfo.
		SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) mapFragment.searchInput.
				getAdapter().getItem(position);
		if (info != null) {
			mapFragment.searchInput.setText(info.key);
			mapFragment.moveToLocation(info.pt);
		}
		// Runs even when no suggestion was found, so the keyboard closes on every tap.
		new KeyboardHider(mapFragment.getActivity()).
			hideKeyboard(mapFragment.searchInput.getWindowToken());
	}
	
}
