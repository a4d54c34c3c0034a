/*
 * Delivers the suggestions found for a search keyword to a listener.
 */
package com.jalretix.ui2.speech.voicenavi;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

// 语音搜索建议回调
public interface SuggestionCallback {
	public void onSuggestions(String keyword, List<SuggestionResult.SuggestionInfo> suggestions);
}
