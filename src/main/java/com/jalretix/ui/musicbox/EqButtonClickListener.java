/*
 * Opens the equalizer dialog from the player panel, creating the dialog fragment on the first
 * click and reusing the same instance afterwards.
 */
package com.jalretix.ui.musicbox;

import android.view.View;

import com.hk.galraria.voip.MainActivity;

class EqButtonClickListener implements View.OnClickListener {
    final MusicPlayerPanel owner;

    EqButtonClickListener(MusicPlayerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.equalizerFragment == null) {
            owner.equalizerFragment = new EqualizerDialogFragment();
        }
        // Skipping when the fragment is already added or visible keeps repeated taps from showing
        // it twice; the host activity must be a MainActivity or the cast throws.
        if (!owner.equalizerFragment.isVisible()
                && !owner.equalizerFragment.isAdded()) {
            ((MainActivity) owner.host.getActivity())
                    .showDialog(owner.equalizerFragment);
        }
    }
}
