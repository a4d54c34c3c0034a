package com.actions.ibluz.client;

public class Report {

	public int hour;
	public int minute;
	public int second;
	public int state;
	public byte[] code = new byte[3];

	/**
	 * Reads eight bytes: 2-byte hour, three single bytes, three skipped bytes. code keeps its
	 * zeros.
	 */
	public Report(byte[] body, int offset) {

		this.hour = ByteUtils.readShort(body, offset);
		offset += 2;
		this.minute = body[offset++];
		this.second = body[offset++];
		this.state = body[offset++];
		offset += 3;

	}
}
