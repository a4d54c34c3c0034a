package com.jalretix.ui.findcar2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class StripListView extends ListView {

	public StripListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	RelativeLayout.LayoutParams layoutParams;
	// With more than five items the list height is limited to five and a half rows; the list must
	// sit in a RelativeLayout
	public void setStripAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
		int count = adapter.getCount();
		if (count > 5) {
			// The first row, measured with no constraints, sets the height for every row.
			View viewAvg = adapter.getView(0, null, this);
			viewAvg.measure(0, 0);
			// For example, 40 px rows give a 220 px list.
			layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.height = (int) ((5.5) * viewAvg.getMeasuredHeight());
			requestLayout();
		}
	}
}
