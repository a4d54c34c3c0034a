/*
 * Decodes one 24-byte global state block, starting at a given offset, into public fields. It reads
 * sixteen single bytes in order, then two little-endian ints through ByteUtils. getSize gives the
 * block length so callers can step to the next block.
 */
package com.actions.ibluz.client;

/**
 * 24 bytes: mode, volume, mute, battery, charging, eqMode, daeMode, daeOption, card, uhost,
 * linein, usbSound, listEnd, alarmState, contentChanged, messageType, then the ints messageArg at
 * 16 and messageCode at 20.
 */
public class GlobalStateInfo {
	/**
	 * Each byte field keeps the raw signed value, so a device byte of 200 reads as -56 unless
	 * masked with & 0xff.
	 */
	public byte mode;
	public byte volume;
	public byte mute;
	public byte battery;
	public byte charging;
	public byte eqMode;
	public byte daeMode;
	public byte daeOption;
	public byte card;
	public byte uhost;
	public byte linein;
	public byte usbSound;
	public byte listEnd;
	public byte alarmState;
	public byte contentChanged;
	public byte messageType;
	public int messageArg;
	public int messageCode;

	/**
	 * Needs at least 24 bytes from offset, or an ArrayIndexOutOfBoundsException is thrown; each
	 * offset++ moves the cursor one byte.
	 */
	public GlobalStateInfo(byte[] data, int offset) {
		this.mode = data[offset++];
		this.volume = data[offset++];
		this.mute = data[offset++];
		this.battery = data[offset++];
		this.charging = data[offset++];
		this.eqMode = data[offset++];
		this.daeMode = data[offset++];
		this.daeOption = data[offset++];
		this.card = data[offset++];
		this.uhost = data[offset++];
		this.linein = data[offset++];
		this.usbSound = data[offset++];
		this.listEnd = data[offset++];
		this.alarmState = data[offset++];
		this.contentChanged = data[offset++];
		this.messageType = data[offset++];
		// offset is now start+16, so messageArg takes bytes 16..19 and messageCode 20..23; bytes
		// 01 00 00 00 give 1.
		this.messageArg = ByteUtils.readInt(data, offset);
		this.messageCode = ByteUtils.readInt(data, offset + 4);
	}

	public static int getSize() {
		return 24;
	}
}
