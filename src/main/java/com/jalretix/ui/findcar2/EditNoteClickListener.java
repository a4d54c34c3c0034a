package com.jalretix.ui.findcar2;

import android.view.View;

class EditNoteClickListener implements android.view.View.OnClickListener{
	final PicMenuDialog menu;
	EditNoteClickListener(PicMenuDialog menu){
		this.menu= menu;
	}
	@Override
	public void onClick(View v) {
		// Reports onEditNote when a listener is set, then always dismisses the menu.
		if (menu.listener != null) {
			menu.listener.onEditNote();
		}
		menu.dismissAllowingStateLoss();		
	}
}
