package com.jalretix.ui.account;

class CaptchaCallback implements IconPickerListener {
    final RegisterController panel;

    CaptchaCallback(RegisterController p) {
        this.panel = p;
    }

    @Override
    public void onIconPicked(String name, int resId, int index) {
        // Keeps the picked index on the panel and shows the chosen icon.
        this.panel.iconIndex = index;
        this.panel.iconView.setImageResource(resId);
    }
}
