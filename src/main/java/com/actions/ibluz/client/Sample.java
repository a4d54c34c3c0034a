package com.actions.ibluz.client;

public class Sample {
	public byte first;
	public byte second;
	public byte third;
	public byte fourth;
	public byte fifth;
	public byte sixth;
	public byte seventh;

	public Sample() {

	}

	/**
	 * Eight-byte body with only seven fields written, so the last byte stays zero.
	 */
	public byte[] toBytes() {
		byte[] body = new byte[8];
		body[0] = this.first;
		body[1] = this.second;
		body[2] = this.third;
		body[3] = this.fourth;
		body[4] = this.fifth;
		body[5] = this.sixth;
		body[6] = this.seventh;
		return body;
	}
}
