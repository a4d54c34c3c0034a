/*
 * Handles taps on a row's check image: stores the tagged package as the chosen map app, then
 * redraws all rows so the check moves.
 */
package com.jalretix.ui.navi;

import android.view.View;
import android.widget.ImageView;

class NaviSelectListener implements View.OnClickListener{
	final NaviAppAdapter adapter;
	
	NaviSelectListener(NaviAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ImageView checkImageView = (ImageView) v;
		String tag = (String)checkImageView.getTag();
		this.adapter.activity.phoneService.setNaviPackageName(tag);
		adapter.notifyDataSetChanged();
    }
}
