package com.actions.ibluz.client;

public class Info {

	public byte scanning;
	public byte paused;
	public byte band;
	public int channel;

	public Info() {
	}

	/**
	 * Reads eight bytes: scanning, paused, one skipped byte, band, then the int channel.
	 */
	public Info(byte[] body, int offset) {
		this.scanning = body[offset++];
		this.paused = body[offset++];
		offset += 1;// skip 1 byte
		this.band = body[offset++];
		this.channel = ByteUtils.readInt(body, offset);
		offset += 4;
	}
}
