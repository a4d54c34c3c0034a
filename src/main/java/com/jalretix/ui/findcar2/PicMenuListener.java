/*
 * Actions offered by the photo menu. Cancel has no callback.
 */
package com.jalretix.ui.findcar2;

public interface PicMenuListener {
	void onRecapture();

	void onEditNote();

	void onDeletePic();
}
