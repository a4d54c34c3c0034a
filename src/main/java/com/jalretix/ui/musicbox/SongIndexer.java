package com.jalretix.ui.musicbox;

import android.annotation.SuppressLint;

import com.jalretix.ui2.voicephonebook.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class SongIndexer {
    private static List<MusicEntry> songs = new ArrayList<MusicEntry>();

    /**
     * sortStrings[i] pairs with candidates.get(i) and becomes its title. An empty title and
     * non-letter keys become '#', which sorts last.
     */
    @SuppressLint("DefaultLocale")
	public static List<MusicEntry> applySortKeys(
            String[] sortStrings, List<MusicEntry> candidates) {
        for (int i = 0; i < sortStrings.length; i++) {
        	MusicEntry song = candidates.get(i);
            song.setTitle(sortStrings[i]);
            // Take the first letter for sorting
            String key = (PinyinUtils.getPinyin(sortStrings[i]) + "#").substring(0, 1).toUpperCase();
            if (key.matches("[A-Z]"))
            {
                song.setCatalogKey(key.toUpperCase());
            }
            else
            {
            	 song.setCatalogKey("#");
            }
        }
        return candidates;
    }
}
