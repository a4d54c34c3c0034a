/*
 * One entry of an item list reply, read as a 4-byte int.
 */
package com.actions.ibluz.client;

public class Item {
	public int value;

	public Item() {

	}

	public static int getSize() {
		return 4;
	}

	public Item(byte[] data, int offset) {
		this.value = ByteUtils.readInt(data, offset);
		offset += 4;
	}
}
