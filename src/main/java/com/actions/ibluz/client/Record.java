package com.actions.ibluz.client;

/**
 * Variable size: a 4-byte timestamp, a flag byte, then up to five sections enabled by bits
 * 0x1000000 to 0x10000000 of featureCount.
 */
public class Record {
	public int timestamp;
	public byte flagsB;

	public byte seqC;
	public byte[] data64 = null;

	public byte seqE;
	public byte[] data92 = null;

	public byte seqG;
	public byte[] data52a = null;

	public byte seqI;
	public byte[] data52b = null;

	public byte seqK;
	public byte[] data52c = null;

	public Record(byte[] body, int offset, int featureCount) {
		this.timestamp = ByteUtils.readInt(body, offset);
		offset += 4;
		this.flagsB = body[offset++];

		// Each section is a sequence byte plus fixed data. Read order must match getSize, or later
		// offsets shift.
		if ((featureCount & 0x1000000) != 0) {
			seqC = body[offset++];
			data64 = new byte[64];
			System.arraycopy(body, offset, data64, 0, 64);
			offset += 64;
		}

		if ((featureCount & 0x2000000) != 0) {
			this.seqE = body[offset++];
			this.data92 = new byte[92];
			System.arraycopy(body, offset, this.data92, 0, 92);
			offset += 92;
		}

		if ((featureCount & 0x4000000) != 0) {
			seqG = body[offset++];
			data52a = new byte[52];
			System.arraycopy(body, offset, data52a, 0, 52);
			offset += 52;
		}

		if ((featureCount & 0x8000000) != 0) {
			seqI = body[offset++];
			data52b = new byte[52];
			System.arraycopy(body, offset, data52b, 0, 52);
			offset += 52;
		}

		if ((featureCount & 0x10000000) != 0) {
			seqK = body[offset++];
			data52c = new byte[52];
			System.arraycopy(body, offset, data52c, 0, 52);
			offset += 52;
		}

	}

	/**
	 * Example: featureCount 0x3000000 gives 5+65+93 = 163 bytes.
	 */
	public static int getSize(int featureCount) {
		int size = 4 + 1;// timestamp flags
		if ((featureCount & 0x1000000) != 0)
			size += 1 + 64;
		if ((featureCount & 0x2000000) != 0)
			size += 1 + 92;
		if ((featureCount & 0x4000000) != 0)
			size += 1 + 52;
		if ((featureCount & 0x8000000) != 0)
			size += 1 + 52;
		if ((featureCount & 0x10000000) != 0)
			size += 1 + 52;
		return size;
	}
}
