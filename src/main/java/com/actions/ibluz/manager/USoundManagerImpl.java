/*
 * Forwards USB sound transport commands to the shared client, which the music manager also uses.
 * Setting a listener resets the cached state to -1, so the next packet reports it.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnUSoundUIChangedListener;

class USoundManagerImpl implements IUSoundManager {
	final BluzManager manager;

	USoundManagerImpl(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void next() {
		manager.client.next();
	}

	@Override
	public void pause() {
		manager.client.pause();
	}

	@Override
	public void play() {
		manager.client.play();
	}

	@Override
	public void previous() {
		manager.client.previous();
	}

	@Override
	public void setOnUSoundUIChangedListener(OnUSoundUIChangedListener listener) {
		manager.usoundState = -1;
		manager.mUsoundUIListener = listener;
	}
}
