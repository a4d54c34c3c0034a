package com.actions.ibluz.client;

public class Block {
	public byte source;
	public byte[] header = new byte[2];
	public byte nameCharset;
	public byte[] name = new byte[60];

	public static int getSize() {
		return 64;
	}

	/**
	 * 64 bytes: source, two skipped header bytes, nameCharset, then a 60-byte name.
	 */
	public Block(byte[] data, int offset) {
		this.source = data[offset++];
		offset += 2;
		this.nameCharset = data[offset++];
		System.arraycopy(data, offset, this.name, 0, 60);
		offset += 60;
	}
}
