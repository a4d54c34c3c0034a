package com.actions.ibluz.client;

public class Code {
	public byte playing;
	public byte[] reserved = new byte[3];

	public Code() {
	}

	/**
	 * Four bytes: playing, then three skipped bytes.
	 */
	public Code(byte[] body, int offset) {
		this.playing = body[offset++];
		offset += 3;
	}
}
