/*
 * Packs up to eight booleans into one byte and expands a byte into eight booleans.
 */
package com.jalretix.ui.musicbox;

public class BitPacker {

	// 按位存储 赋值操作使用+而非|
	public static byte packBits(boolean flags[]) {
		if (flags != null && flags.length > 0) {
			int bitsByte;
			int mask;
			int idx;
			int bitCount = Math.min(flags.length, 8);
			// mask/2 starts at 1 and doubles, so flags[i] sets bit i: {true,false,true} gives 5;
			// flags past the eighth are ignored.
			for (bitsByte = 0, mask = 2,idx = 0; idx < bitCount; idx++, mask = mask << 1 ) {
				if (flags[idx]) {
					bitsByte = bitsByte + mask / 2;
				}
			}
			return (byte) bitsByte;
		} else {
			return (byte) 0;
		}
	}

	// 按位解析
	public static boolean[] unpackBits(byte bitfields) {
		int idx;
		int mask;
		boolean[] unpacked = new boolean[8];
		// Bit 0 lands in element 7 and bit 7 in element 0.
		for (idx = unpacked.length - 1, mask = 0x01; idx >= 0; idx--, mask = mask << 1 ) {
			boolean truth = (bitfields & mask) == mask;
			unpacked[idx] = truth;
		}
		return unpacked;
	}
}
