/*
 * Calls onDeletePic on the menu's listener, if one is set, then closes the menu either way.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class DeletePicClickListener implements android.view.View.OnClickListener{
	final PicMenuDialog menu;
	DeletePicClickListener(PicMenuDialog menu){
		this.menu= menu;
	}
	@Override
	public void onClick(View v) {
		if (menu.listener != null) {
			menu.listener.onDeletePic();
		}
		menu.dismissAllowingStateLoss();	
	}
}
