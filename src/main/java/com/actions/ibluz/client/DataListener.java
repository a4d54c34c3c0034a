package com.actions.ibluz.client;

/**
 * Fires once with the song index and lyric of one 16657 reply, then is cleared.
 */
public interface DataListener {
	public void onData(int index, byte[] data);
}
