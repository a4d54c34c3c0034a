/*
 * Stores the picked icon's index on the register controller and shows its image resource in the
 * icon view.
 */
package com.jalretix.ui.account;

class RegisterIconPickListener implements IconPickerListener {
    final RegisterController panel;

    RegisterIconPickListener(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onIconPicked(String name, int resId, int index) {
        this.panel.iconIndex = index;
        this.panel.iconView.setImageResource(resId);
    }
}
