package com.actions.ibluz.client;

public class Code {
	public byte kind;
	public byte[] reserved = new byte[3];

	public Code() {
	}

	/**
	 * Four bytes: kind, then three skipped bytes.
	 */
	public Code(byte[] body, int offset) {
		this.kind = body[offset++];
		offset += 3;
	}
}
