package com.actions.ibluz.client;

/**
 * 64 bytes: a 2-byte value, the name's charset index, one pad byte, then a 60-byte name.
 */
public class FolderInfo {
	public int value;
	public byte nameCharset;
	public byte[] name = new byte[60];

	public FolderInfo(byte[] data, int offset) {
		this.value = ByteUtils.readShort(data, offset);
		this.nameCharset = data[offset + 2];
		System.arraycopy(data, offset + 4, this.name, 0, 60);
	}

	public static int getSize() {
		return 64;
	}
}
