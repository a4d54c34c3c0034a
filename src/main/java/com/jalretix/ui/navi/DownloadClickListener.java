/*
 * Handles taps on a row's download button by opening a web page built from a string resource and
 * the button's tag, through the adapter's openUrl.
 */
package com.jalretix.ui.navi;

import android.view.View;
import android.widget.Button;

import com.hk.galraria.zzx.R;

class DownloadClickListener implements View.OnClickListener{
	final NaviAppAdapter adapter;
	
	DownloadClickListener(NaviAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
        Button btn = (Button) v;
        // The tag is set only when the row's package matched a navi_type_pkg entry; an untagged
        // button does nothing.
        if (btn.getTag() != null) {
        	String helpUrl = this.adapter.activity.getResources().getString(R.string.ifengstar_url);
        	this.adapter.openUrl(helpUrl+"/wap/download/mapApp?map="+ btn.getTag().toString());
        }
    }
}
