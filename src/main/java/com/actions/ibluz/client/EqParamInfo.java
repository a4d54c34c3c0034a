package com.actions.ibluz.client;

/**
 * EQ band values, one byte each on the wire.
 */
public class EqParamInfo {
	int[] values;

	public EqParamInfo(int[] values) {
		this.values = values;
	}

	public byte[] toBytes() {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			data[i] = (byte) values[i];
		return data;
	}
}
