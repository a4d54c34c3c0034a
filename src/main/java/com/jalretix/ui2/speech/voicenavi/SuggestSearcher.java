/*
 * Wraps one Baidu SuggestionSearch instance. requestSuggestions goes through startSearch, which
 * installs a new SuggestResultListener bound to the keyword and then sends the request. Results
 * reach the SuggestionCallback set by setResultListener, and destroy releases the SDK search
 * object.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;

import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

public class SuggestSearcher {
	Context context;
	SuggestionSearch search;
	SuggestionCallback listener;

	public SuggestSearcher(Context context) {
		this.context = context;
		this.search = SuggestionSearch.newInstance();
	}
	
	public void destroy() {
		this.search.destroy();
	}
	
	public void setResultListener(SuggestionCallback listener) {
		this.listener = listener;
	}
	
	public void requestSuggestions(String city, String keyword) {
		startSearch(city, keyword);
	}
	
	protected boolean startSearch(String city, String keyword) {
		SuggestResultListener resultListener;
		SuggestionSearchOption option;
		// A null or empty keyword sends nothing and returns false, so no callback fires; a null
		// city is sent as an empty string.
		if (keyword != null && !"".equals(keyword)) {
			if (city == null) {
				city = "";
			}
			resultListener = new SuggestResultListener(this, keyword);
			search.setOnGetSuggestionResultListener(resultListener);
			option = new SuggestionSearchOption().keyword(keyword).city(city);
			search.requestSuggestion(option);
			return true;
		}
		return false;
	}

}
