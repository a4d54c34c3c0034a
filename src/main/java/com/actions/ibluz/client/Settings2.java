package com.actions.ibluz.client;

public class Settings2 {
	public byte mode;
	public byte channel;
	public byte flag;
	public byte level;
	public byte rate;
	public byte gain;
	public byte pattern;
	public int interval;
	public int timeout;
	public int minValue;
	public int maxValue;

	public Settings2() {
		this.minValue = 0;
		this.maxValue = 10;
		// 5*60*1000 = 300000.
		this.timeout = 5 * 60 * 1000;
		this.channel = 2;
		this.pattern = 1;
	}

	/**
	 * 24 bytes: seven single bytes (pattern at 5 before gain at 6), one pad byte, then ints at 8,
	 * 12, 16 and 20.
	 */
	public Settings2(byte[] data, int offset) {
		this.mode = data[offset++];
		this.channel = data[offset++];
		this.flag = data[offset++];
		this.level = data[offset++];
		this.rate = data[offset++];
		this.pattern = data[offset++];
		this.gain = data[offset++];
		offset += 1;
		this.interval = ByteUtils.readInt(data, offset);
		offset += 4;
		this.timeout = ByteUtils.readInt(data, offset);
		offset += 4;
		this.minValue = ByteUtils.readInt(data, offset);
		offset += 4;
		this.maxValue = ByteUtils.readInt(data, offset);
		offset += 4;
	}
}
