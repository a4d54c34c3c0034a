/*
 * Holds the playback state. The no-argument constructor sets defaults, and the second constructor
 * decodes a 24-byte reply block.
 */
package com.actions.ibluz.client;

public class MusicStateInfo {
	public byte loopMode;
	public byte playState;
	public byte flag;
	public byte level;
	public byte rate;
	public byte gain;
	public byte lyric;
	public int position;
	public int duration;
	public int songIndex;
	public int songCount;

	/**
	 * Defaults: song 0 of 10, a 300000 ms duration, playState 2 and lyric 1; every other field
	 * stays zero.
	 */
	public MusicStateInfo() {
		this.songIndex = 0;
		this.songCount = 10;
		// 5*60*1000 = 300000.
		this.duration = 5 * 60 * 1000;
		this.playState = 2;
		this.lyric = 1;
	}

	/**
	 * 24 bytes: seven single bytes (lyric at 5 before gain at 6), one pad byte, then ints at 8,
	 * 12, 16 and 20.
	 */
	public MusicStateInfo(byte[] data, int offset) {
		this.loopMode = data[offset++];
		this.playState = data[offset++];
		this.flag = data[offset++];
		this.level = data[offset++];
		this.rate = data[offset++];
		this.lyric = data[offset++];
		this.gain = data[offset++];
		// Skips the pad byte at start+7, so the ints begin at start+8.
		offset += 1;
		// Little-endian: bytes 10 27 00 00 at start+8 give a position of 10000.
		this.position = ByteUtils.readInt(data, offset);
		offset += 4;
		this.duration = ByteUtils.readInt(data, offset);
		offset += 4;
		this.songIndex = ByteUtils.readInt(data, offset);
		offset += 4;
		this.songCount = ByteUtils.readInt(data, offset);
		offset += 4;
	}
}
