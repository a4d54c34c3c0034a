/*
 * Parses one play-list Record at the given offset and copies out its MIME type and each text
 * field, each text kept as raw bytes next to its charset index.
 */
package com.actions.ibluz.client;

/**
 * One song as a full play-list Record (every section present, 322 bytes).
 */
public class MusicEntryInfo {
	public byte mimeType;
	public byte nameCharset;
	public byte[] name;
	public byte titleCharset;
	public byte[] title;
	public byte artistCharset;
	public byte[] artist;
	public byte albumCharset;
	public byte[] album;
	public byte genreCharset;
	public byte[] genre;

	public MusicEntryInfo(byte[] data, int offset) {
		// The arrays below are taken from r by reference, not copied.
		Record r = new Record(data, offset, -1);
		mimeType = r.mimeType;
		nameCharset = r.nameCharset;
		name = r.name;
		titleCharset = r.titleCharset;
		title = r.title;
		artistCharset = r.artistCharset;
		artist = r.artist;
		albumCharset = r.albumCharset;
		album = r.album;
		genreCharset = r.genreCharset;
		genre = r.genre;
	}
}
