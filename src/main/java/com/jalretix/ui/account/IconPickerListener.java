/*
 * Callback through which the icon picker reports the chosen icon's path, drawable id and index.
 */
package com.jalretix.ui.account;

public interface IconPickerListener {

	void onIconPicked(String filepath, int resource, int icon_index);
}
