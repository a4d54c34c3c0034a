package com.actions.ibluz.client;

public class Report {

	public int address;
	public int lengthB;
	public int x;
	public int y;
	public byte[] code = new byte[3];

	/**
	 * Reads eight bytes: 2-byte address, three single bytes, three skipped bytes. code keeps its
	 * zeros.
	 */
	public Report(byte[] body, int offset) {

		this.address = ByteUtils.readShort(body, offset);
		offset += 2;
		this.lengthB = body[offset++];
		this.x = body[offset++];
		this.y = body[offset++];
		offset += 3;

	}
}
