/*
 * Parses one media record whose layout depends on the featureCount bits. getSize computes the same
 * length, so callers can step through a body of back-to-back records. The constructor and getSize
 * must stay in agreement: each enabled section adds one charset byte followed by a fixed-length
 * byte array, and sections are read in a fixed order whatever other bits are set.
 */
package com.actions.ibluz.client;

/**
 * Variable size: a 4-byte index, a mime type byte, then up to five sections enabled by bits
 * 0x1000000 to 0x10000000 of featureCount.
 */
public class Record {
	public int index;
	public byte mimeType;

	public byte nameCharset;
	/**
	 * A section whose bit is clear leaves its array null and its charset at 0.
	 */
	public byte[] name = null;

	public byte titleCharset;
	public byte[] title = null;

	public byte artistCharset;
	public byte[] artist = null;

	public byte albumCharset;
	public byte[] album = null;

	public byte genreCharset;
	public byte[] genre = null;

	public Record(byte[] body, int offset, int featureCount) {
		this.index = ByteUtils.readInt(body, offset);
		offset += 4;
		this.mimeType = body[offset++];

		// Sections follow in a fixed order: name 64, title 92, artist 52, album 52, genre 52.
		if ((featureCount & 0x1000000) != 0) {
			nameCharset = body[offset++];
			name = new byte[64];
			System.arraycopy(body, offset, name, 0, 64);
			offset += 64;
		}

		if ((featureCount & 0x2000000) != 0) {
			this.titleCharset = body[offset++];
			this.title = new byte[92];
			System.arraycopy(body, offset, this.title, 0, 92);
			offset += 92;
		}

		if ((featureCount & 0x4000000) != 0) {
			artistCharset = body[offset++];
			artist = new byte[52];
			System.arraycopy(body, offset, artist, 0, 52);
			offset += 52;
		}

		if ((featureCount & 0x8000000) != 0) {
			albumCharset = body[offset++];
			album = new byte[52];
			System.arraycopy(body, offset, album, 0, 52);
			offset += 52;
		}

		if ((featureCount & 0x10000000) != 0) {
			genreCharset = body[offset++];
			genre = new byte[52];
			System.arraycopy(body, offset, genre, 0, 52);
			offset += 52;
		}

	}

	/**
	 * For example, featureCount 0x3000000 gives 5 + 65 + 93 = 163 bytes.
	 */
	public static int getSize(int featureCount) {
		int size = 4 + 1;// index, mime type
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
