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
		Record r = new Record(data, offset, -1);
		mimeType = r.flagsB;
		nameCharset = r.seqC;
		name = r.data64;
		titleCharset = r.seqE;
		title = r.data92;
		artistCharset = r.seqG;
		artist = r.data52a;
		albumCharset = r.seqI;
		album = r.data52b;
		genreCharset = r.seqK;
		genre = r.data52c;
	}
}
