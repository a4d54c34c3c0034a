package com.jalretix.ui.findcar2;

import android.view.View;

class LocationWarnClickListener implements android.view.View.OnClickListener{
	final PicMenuDialog menu;
	LocationWarnClickListener(PicMenuDialog menu){
		this.menu= menu;
	}
	@Override
	public void onClick(View v) {
		// Reports onLocationWarn when a listener is set, then always dismisses the menu.
		if (menu.listener != null) {
			menu.listener.onLocationWarn();
		}
		menu.dismissAllowingStateLoss();		
	}
}
