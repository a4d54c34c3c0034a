/*
 * Restores the host activity's window to full opacity when the icon picker popup closes, undoing
 * the 0.4 dimming applied in IconPickerPopup.setUp.
 */
package com.jalretix.ui.account;

import android.view.WindowManager;
import android.widget.PopupWindow;

class IconPickerDismissListener implements PopupWindow.OnDismissListener {

	final IconPickerPopup owner;

	IconPickerDismissListener(IconPickerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = owner.activity.getWindow()
				.getAttributes();
		lp.alpha = 1.0f;
		owner.activity.getWindow().setAttributes(lp);
	}
}
