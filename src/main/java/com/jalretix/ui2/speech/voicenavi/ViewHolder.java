/*
 * Caches a suggestion row's two text views so recycled rows skip view lookups.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.widget.TextView;

public class ViewHolder {
    public TextView districtText;
    public TextView keyText;
    final SuggestionAdapter adapter;

    public ViewHolder(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }
}
