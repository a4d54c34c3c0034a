/*
 * SwitchButton calls this after a tap toggles it, with the new state; setChecked alone never calls
 * it.
 */
package com.android.my.view;

public interface OnSwitchChangeListener {
	void onSwitchChanged(SwitchButton button, boolean checked);
}
