package com.actions.ibluz.client;

/**
 * Four bytes: state, then three skipped bytes.
 */
public class AuxStateInfo {
	public byte state;

	public AuxStateInfo(byte[] data, int offset) {
		this.state = data[offset];
	}
}
