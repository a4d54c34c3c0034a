/*
 * Holds one 44-byte alarm record: a 32-byte label, eight single bytes at offsets 32 to 39, and
 * ringId as an int at offset 40. The byte-array constructor reads this layout and toBytes writes
 * the same one, so an alarm parsed from a 16688 reply can be sent back through setAlarm.
 */
package com.actions.ibluz.client;

public class Alarm {
	public byte[] label = new byte[32];
	public byte index;
	public byte reserved1;
	public byte state;
	public byte repeatDays;
	public byte hour;
	public byte minute;
	public byte reserved2;
	public byte ringType;
	public int ringId;

	public Alarm() {
		// Replaces the 32-byte label array with the shorter encoded text, which toBytes copies and
		// then follows with a 0 byte.
		label = new String("Alarm Stub").getBytes();
		index = 1;
		state = 0;
		// 127 sets the low seven bits.
		repeatDays = 127;
		hour = 10;
		minute = 30;
		ringType = 3;
		ringId = 0;
	};

	public Alarm(byte[] data, int offset) {
		System.arraycopy(data, offset, label, 0, 32);
		offset += 32;
		this.index = data[offset++];
		this.reserved1 = data[offset++];
		this.state = data[offset++];
		this.repeatDays = data[offset++];
		this.hour = data[offset++];
		this.minute = data[offset++];
		this.reserved2 = data[offset++];
		this.ringType = data[offset++];
		// ringId fills bytes 40 to 43, in the byte order that ByteUtils.readInt uses.
		this.ringId = ByteUtils.readInt(data, offset);
		offset += 4;

	}

	/**
	 * 32 label bytes + 8 single bytes + a 4-byte int = 44.
	 */
	public static int getSize() {
		return 44;
	}

	public byte[] toBytes() {
		byte[] data = new byte[this.getSize()];
		System.arraycopy(this.label, 0, data, 0, this.label.length);
		// Terminates a shorter label. With a 32-byte label, index overwrites this byte. A label
		// over 32 bytes does not fit.
		data[this.label.length] = 0;
		data[32] = this.index;
		data[33] = this.reserved1;
		data[34] = this.state;
		data[35] = this.repeatDays;
		data[36] = this.hour;
		data[37] = this.minute;
		data[38] = this.reserved2;
		data[39] = this.ringType;
		ByteUtils.writeInt(data, 40, this.ringId);

		return data;
	}
}
