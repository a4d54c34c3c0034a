/*
 * Calls onRecapture on the menu's listener, if one is set, then closes the menu in every case.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class RecaptureClickListener implements android.view.View.OnClickListener{
	final PicMenuDialog menu;
	RecaptureClickListener(PicMenuDialog menu){
		this.menu= menu;
	}
	@Override
	public void onClick(View v) {
		if (menu.listener != null) {
			menu.listener.onRecapture();
		}
		menu.dismissAllowingStateLoss();	
	}
}
