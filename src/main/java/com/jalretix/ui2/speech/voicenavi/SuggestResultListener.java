/*
 * Forwards one suggestion search result to the searcher's SuggestionCallback together with the
 * keyword it was created for. It passes null when the result or its list is missing, and it needs
 * setResultListener to have run first.
 */
package com.jalretix.ui2.speech.voicenavi;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

class SuggestResultListener implements OnGetSuggestionResultListener {
	final SuggestSearcher searcher;
	private final String keyword;
	
	SuggestResultListener(SuggestSearcher searcher, String keyword) {
		this.searcher = searcher;
		this.keyword = keyword;
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		if ((result == null)
				|| (result.getAllSuggestions() == null)) {
			this.searcher.listener.onSuggestions(keyword, null);
			return;
		}
		this.searcher.listener.onSuggestions(this.keyword, result.getAllSuggestions());
	}
}
