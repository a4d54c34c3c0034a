/*
 * Seven date and time bytes written into the 8-byte body that sendSample sends. Byte 7 stays zero.
 */
package com.actions.ibluz.client;

public class Sample {
	public byte yearLow;
	public byte yearHigh;
	public byte month;
	public byte day;
	public byte hour;
	public byte minute;
	public byte second;

	public Sample() {

	}

	public byte[] toBytes() {
		byte[] body = new byte[8];
		body[0] = this.yearLow;
		body[1] = this.yearHigh;
		body[2] = this.month;
		body[3] = this.day;
		body[4] = this.hour;
		body[5] = this.minute;
		body[6] = this.second;
		return body;
	}
}
