package com.actions.ibluz.client;

public class Block {
	public byte kind;
	public byte[] header = new byte[2];
	public byte index;
	public byte[] body = new byte[60];

	public static int getSize() {
		return 64;
	}

	/**
	 * 64 bytes: kind, two skipped header bytes, index, then 60 body bytes.
	 */
	public Block(byte[] data, int offset) {
		this.kind = data[offset++];
		offset += 2;
		this.index = data[offset++];
		System.arraycopy(data, offset, this.body, 0, 60);
		offset += 60;
	}
}
