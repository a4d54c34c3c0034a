package com.jalretix.ui.mapsearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks for suggestions for every change of the search box. Results come back in SuggestionListener.
 */
class SearchTextWatcher implements TextWatcher {

	final MapFragment mapFragment;

	SearchTextWatcher(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mapFragment.requestSuggestions(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
