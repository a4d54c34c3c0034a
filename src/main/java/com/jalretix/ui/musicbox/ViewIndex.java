/*
 * Pages with their pager positions and titles. The list and player positions are rewritten when
 * those pages are appended.
 */
package com.jalretix.ui.musicbox;

enum ViewIndex
{
	VIEW_INDEX_FM(0, "\u9891\u7387"),
	VIEW_INDEX_LIST(1, "\u97f3\u4e50\u5217\u8868"),
	VIEW_INDEX_PLAY(2, "\u97f3\u4e50\u64ad\u653e");

	int index = 0;
	protected String title;

	private ViewIndex(int index, String title)
	{
		this.title = "";
		this.index = index;
		this.title = title;
	}
}
