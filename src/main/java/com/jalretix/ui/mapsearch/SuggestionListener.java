/*
 * Turns each suggestion reply into a new SuggestionAdapter on MapFragment's search box, which
 * ItemClickListener later reads by position.
 */
package com.jalretix.ui.mapsearch;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.hk.galraria.zzx.R;

class SuggestionListener implements OnGetSuggestionResultListener {

	final MapFragment mapFragment;

	SuggestionListener(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// Null replies, or replies without a suggestion list, leave the current dropdown as it is.
		if (result != null && result.getAllSuggestions() != null) {
			SuggestionAdapter adapter = new SuggestionAdapter(
					mapFragment.activity, R.layout.ui_serach_auto_list_item,
					result.getAllSuggestions()
			);
			// Replaces any earlier adapter, so the dropdown shows only the latest reply.
			mapFragment.searchInput.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
}
