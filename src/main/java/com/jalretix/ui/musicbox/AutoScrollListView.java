/*
 * A ListView that, after each layout pass, brings one pending row into view a third of the view's
 * height below the top, either at once or by a short smooth scroll; the request is cleared before
 * scrolling, so it moves the list at most once.
 */
package com.jalretix.ui.musicbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoScrollListView extends ListView {

	public AutoScrollListView(Context context) {
		super(context);
	}
	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int pendingPosition = -1;
	private boolean smoothScroll;

	@SuppressLint("NewApi")
	@Override
	protected void layoutChildren() {
		 super.layoutChildren();
		 int itemPosition = pendingPosition;
		 if (itemPosition == -1) {
			 return;
		 }

		 pendingPosition = -1;

		 // The +1 counts the first, possibly half-hidden row as out of view, so a target there
		 // still scrolls.
		 int first = getFirstVisiblePosition()+1;
		 int last = getLastVisiblePosition();

		 if (itemPosition >= first && itemPosition <= last) {
			 return;
		 }

		 int offset = (int) (getHeight() * 0.33f);
		 if (!smoothScroll) {
			 setSelectionFromTop(itemPosition, offset);
			 super.layoutChildren();
			 return;
		 }

		 // jump close to the target first so the smooth scroll stays short
		 final int firstPositionVistiblesCount = (last - first) * 2;

		 // Example: visible rows 11 to 20 give a jump of 18, so target 100 first jumps to row 82;
		 // target 2 gives row 20, which is not above 11, so it smooth-scrolls all the way.
		 if (itemPosition < first) {
			 int position = itemPosition+ firstPositionVistiblesCount;
			 if (position >= getCount()) {
				 position = getCount() - 1;
			 }
			 if (position < first) {
				setSelection(position);
				super.layoutChildren();
			 }
		 } else {
			 int position = itemPosition- firstPositionVistiblesCount;
			 if (position < 0) {
				 position = 0;
			 }
			 if (position > last) {
				setSelection(position);
				super.layoutChildren();
			 }
		 }
		 smoothScrollToPositionFromTop(itemPosition, offset);
	 }
}
