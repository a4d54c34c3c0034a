/*
 * Copies search suggestions into the activity's shared list and reports the outcome by posting
 * code 7, with arg1 1 for results or 0 for none.
 */
package com.jalretix.ui2.speech.voicenavi;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

// 搜索结果处理器
class SuggestionResultHandler implements SuggestionCallback {
	final SUActivity activity;

	SuggestionResultHandler(SUActivity activity) {
		this.activity = activity;
	}

	public void onSuggestions(String keyword,
			List<SuggestionResult.SuggestionInfo> results) {
		// Results that arrive outside the searching state 6 are ignored.
		if (activity.state != 6)
			return;

		if ((results == null) || (results.size() == 0)) {
			activity.postMessage(7, 0);
		} else {
			activity.suggestions.clear();
			activity.suggestions.addAll(results);
			// Tells the adapter its data changed after the list was replaced in place.
			activity.poiAdapter.notifyDataSetInvalidated();
			activity.postMessage(7, 1);
		}
	}
}
