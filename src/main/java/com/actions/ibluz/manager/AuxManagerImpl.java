/*
 * Forwards AUX mute to the client; setting a listener resets the cached AUX state to -1 so the
 * next status packet reports it.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;

class AuxManagerImpl implements IAuxManager {
	final BluzManager manager;

	AuxManagerImpl(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void mute() {
		manager.client.muteAux();
	}

	@Override
	public void setOnAuxUIChangedListener(OnAuxUIChangedListener listener) {
		manager.auxState = -1;
		manager.auxUIListener = listener;
	}
}
