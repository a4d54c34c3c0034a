/*
 * A 4-byte message made of cmd, arg1 and arg2, followed by one byte that parsing skips and toBytes
 * leaves as zero.
 */
package com.actions.ibluz.client;

public class Frame {
	public byte cmd;
	public byte arg1;
	public byte arg2;
	public byte[] extra = new byte[1];;

	public Frame() {
	};

	public Frame(int cmd, int arg1, int arg2) {
		// Each int is cut to its low byte, so 300 becomes 44.
		this.cmd = (byte) cmd;
		this.arg1 = (byte) arg1;
		this.arg2 = (byte) arg2;
	}

	public Frame(byte[] data, int offset) {
		this.cmd = data[offset++];
		this.arg1 = data[offset++];
		this.arg2 = data[offset++];
		offset += 1;
	}

	public byte[] toBytes() {
		byte[] body = new byte[4];
		body[0] = this.cmd;
		body[1] = this.arg1;
		body[2] = this.arg2;
		return body;
	}
}
