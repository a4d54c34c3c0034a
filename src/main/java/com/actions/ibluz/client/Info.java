package com.actions.ibluz.client;

public class Info {

	public byte type;
	public byte subtype;
	public byte status;
	public int duration;

	public Info() {
	}

	/**
	 * Reads eight bytes: type, subtype, one skipped byte, status, then the int duration.
	 */
	public Info(byte[] body, int offset) {
		this.type = body[offset++];
		this.subtype = body[offset++];
		offset += 1;// skip 1 byte
		this.status = body[offset++]; // status
		this.duration = ByteUtils.readInt(body, offset);
		offset += 4;
	}
}
