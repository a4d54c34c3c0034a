/*
 * Receives each 16640 packet, with at most one of the detail objects non-null.
 */
package com.actions.ibluz.client;

public interface PacketListener {
	public void onPacket(GlobalStateInfo state, MusicStateInfo info,
			Info status, AuxStateInfo auxInfo,
			Report reportInfo, Code codeInfo);
}
