package com.actions.ibluz.client;

/**
 * Fires once with the song of one 16656 reply, then is cleared.
 */
public interface ReplyListener {
	public void onReply(MusicEntryInfo entry);
}
