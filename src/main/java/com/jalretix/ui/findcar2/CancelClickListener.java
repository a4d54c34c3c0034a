/*
 * Closes the photo menu without calling its listener. dismissAllowingStateLoss also works after
 * the activity state is saved.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener{
	final PicMenuDialog menu;
	CancelClickListener(PicMenuDialog menu){
		this.menu= menu;
	}
	@Override
	public void onClick(View v) {
		menu.dismissAllowingStateLoss();		
	}
}
