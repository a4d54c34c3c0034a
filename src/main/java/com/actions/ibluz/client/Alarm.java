package com.actions.ibluz.client;

/**
 * Fixed 44-byte record: a 32-byte label, eight single-byte fields at 32 to 39, then an int at 40.
 */
public class Alarm {
	public byte[] label = new byte[32];
	public byte enabled;
	public byte repeat;
	public byte hour;
	public byte minute;
	public byte snoozeMinutes;
	public byte durationSeconds;
	public byte weekdays;
	public byte volume;
	public int timestamp;

	public Alarm() { // stub
		// This label is shorter than 32 bytes, so toBytes copies it and zero-terminates it.
		label = new String("Alarm Stub").getBytes();
		enabled = 1;
		hour = 0;
		minute = 127;
		snoozeMinutes = 10;
		durationSeconds = 30;
		volume = 3;
		timestamp = 0;
	};

	public Alarm(byte[] data, int offset) {
		System.arraycopy(data, offset, label, 0, 32);
		offset += 32;
		this.enabled = data[offset++];
		this.repeat = data[offset++];
		this.hour = data[offset++];
		this.minute = data[offset++];
		this.snoozeMinutes = data[offset++];
		this.durationSeconds = data[offset++];
		this.weekdays = data[offset++];
		this.volume = data[offset++];
		this.timestamp = ByteUtils.readInt(data, offset);
		offset += 4;

	}

	public static int getSize() {
		return 44;
	}

	public byte[] toBytes() {
		byte[] data = new byte[this.getSize()];
		System.arraycopy(this.label, 0, data, 0, this.label.length);
		// Terminates a shorter label. With a 32-byte label, enabled overwrites this byte. A label
		// over 32 bytes does not fit.
		data[this.label.length] = 0;
		data[32] = this.enabled;
		data[33] = this.repeat;
		data[34] = this.hour;
		data[35] = this.minute;
		data[36] = this.snoozeMinutes;
		data[37] = this.durationSeconds;
		data[38] = this.weekdays;
		data[39] = this.volume;
		ByteUtils.writeInt(data, 40, this.timestamp);

		return data;
	}
}
