/*
 * Builds a 9-byte payload with the feature in byte 0 and an argument or mode in byte 1. The rest
 * stays zero unless the args form fills bytes 2 to 8.
 */
package com.actions.ibluz.client;

public class Request {
	byte[] payload = { 0, 0, 0, 0, 0, 0, 0, 0, 0, };

	public byte[] getPayload() {
		return payload;
	}

	public Request(int feature) {
		this.payload[0] = (byte) feature;
	}

	public Request(int feature, byte arg) {
		this.payload[0] = (byte) feature;
		this.payload[1] = arg;
	}

	public Request(int feature, int arg) {
		this.payload[0] = (byte) feature;
		this.payload[1] = (byte) arg;
	}

	public Request(int feature, int mode, int[] args) {
		this.payload[0] = (byte) feature;
		this.payload[1] = (byte) mode;
		// args needs at least seven entries, and args[0] lands in byte 2.
		for (int i = 2; i < this.payload.length; ++i) {
			this.payload[i] = (byte) args[i - 2];
		}
	}
}
