/*
 * Serves the current song, lyrics and play-list pages for the music mode of a BluzManager.
 * Play-list requests are queued in pListListeners under a key built from order and rand. Only one
 * is sent at a time, guarded by pListReady, with a 5-second timeout on the manager's handler that
 * retries and then drops it. BluzManager drives song changes by calling markEndOfList and
 * requestCurrentSong from status packets. Readiness is reported once, on the first song reply or
 * at end of list with no songs; clearPending stops further play-list requests.
 */
package com.actions.ibluz.manager;

import android.util.Log;
import android.util.SparseArray;

import com.actions.ibluz.client.DataListener;
import com.actions.ibluz.client.MusicEntryInfo;
import com.actions.ibluz.client.Record;
import com.actions.ibluz.client.RecordListener;
import com.actions.ibluz.client.ReplyListener;
import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.actions.ibluz.manager.BluzManagerData.OnLyricEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicEntryChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.PListEntry;

import java.util.ArrayList;
import java.util.List;

class MusicManagerImpl implements IMusicManager {
	final BluzManager manager;
	MusicEntry musicEntry;
	OnLyricEntryReadyListener lyricListener;
	OnMusicEntryChangedListener entryChangedListener;

	/**
	 * Keyed by (rand << 16) | order; SparseArray keeps keys sorted, so keyAt(0) is the smallest
	 * pending key.
	 */
	SparseArray<OnPListEntryReadyListener> pListListeners;
	/**
	 * Guards notifyReady so the manager is told only once.
	 */
	private boolean notReady;
	private boolean endOfList;
	/**
	 * False while a play-list request waits for its reply.
	 */
	boolean pListReady;

	int pendingKey;
	int retryCount;
	/**
	 * Set by clearPending; once true, requestPList sends nothing more.
	 */
	private boolean released;
	private Runnable timeoutTask;

	MusicManagerImpl(final BluzManager manager) {
		this.manager = manager;
		musicEntry = null;
		lyricListener = null;
		entryChangedListener = null;
		pListListeners = new SparseArray<OnPListEntryReadyListener>();
		notReady = true;
		endOfList = false;
		pListReady = true;
		retryCount = 0;
		released = false;
		// Resends the pending key at most twice, then drops it so the next queued key is sent.
		// retryCount returns to 0 when a reply arrives or the key is dropped.
		timeoutTask = new Runnable() {
			@Override
			public synchronized void run() {
				if (!pListReady) {
					if (retryCount < 2) {
						Log.w("BluzManager", "plist no reponse:" + pendingKey);
						requestPList(pendingKey);
						retryCount++;
					} else {
						Log.w("BluzManager", "plist quit");
						pListListeners.remove(pendingKey);
						pListReady = true;
						retryCount = 0;
						requestNextPList();
					}
				}
			}
		};
	}

	private MusicEntry toMusicEntry(MusicEntryInfo info) {
		MusicEntry music = new MusicEntry();
		// mimeType and each charset field index the manager's static tables, so codes outside them
		// throw.
		music.mimeType = BluzManager.mimeTypes[info.mimeType];
		music.name = BluzManager.decodeTextWithCharset(info.name,
				BluzManager.charsets[info.nameCharset]);
		music.title = BluzManager.decodeTextWithCharset(info.title,
				BluzManager.charsets[info.titleCharset]);
		music.artist = BluzManager.decodeTextWithCharset(info.artist,
				BluzManager.charsets[info.artistCharset]);
		music.album = BluzManager.decodeTextWithCharset(info.album,
				BluzManager.charsets[info.albumCharset]);
		music.genre = BluzManager.decodeTextWithCharset(info.genre,
				BluzManager.charsets[info.genreCharset]);
		return music;
	}

	private PListEntry toPListEntry(Record record) {
		PListEntry p = new PListEntry();
		p.index = record.index;
		p.mimeType = BluzManager.mimeTypes[record.mimeType];

		// Missing fields stay null in the entry instead of being decoded.
		if (record.name != null) {
			p.name = BluzManager.decodeTextWithCharset(record.name,
					BluzManager.charsets[record.nameCharset]);
		}
		if(record.title != null){
			p.title = BluzManager.decodeTextWithCharset(record.title,
					BluzManager.charsets[record.titleCharset]);
		}
		if(record.artist != null){
			p.artist = BluzManager.decodeTextWithCharset(record.artist,
					BluzManager.charsets[record.artistCharset]);
		}
		if(record.album != null){
			p.album = BluzManager.decodeTextWithCharset(record.album,
					BluzManager.charsets[record.albumCharset]);
		}
		if(record.genre != null){
			p.genre = BluzManager.decodeTextWithCharset(record.genre,
					BluzManager.charsets[record.genreCharset]);
		}
		return p;
	}

	private synchronized void requestPList(int hash) {
		if (!released) {
			pListReady = false;
			pendingKey = hash;
			// Replacing the pending timeout keeps one timer, for the key now in flight.
			manager.handler.removeCallbacks(timeoutTask);
			manager.handler.postDelayed(timeoutTask, 5000);
			// The key splits back into its two halves, e.g. order 5 and rand 2 give key 0x20005,
			// sent as 5 and 2.
			manager.client.queryRecords(hash & 0xffff,
					(hash >> 16) & 0xffff, new RecordListener() {
						@Override
						public void onRecords(List<Record> records) {
							// A null reply leaves pListReady false, so the timeout will retry. A late
							// reply, after the queue was answered or cleared, has no listener left.
							if (records == null || pListListeners.size() == 0)
								return;
							pListReady = true;
							retryCount = 0;
							// The reply answers the key sent, which need not be the smallest
							// queued key.
							OnPListEntryReadyListener listener = pListListeners.get(hash);
							if (listener != null) {
								List<PListEntry> entries = new ArrayList<PListEntry>();
								for (Record record : records) {
									entries.add(toPListEntry(record));
								}
								listener.onReady(entries);
							}
							pListListeners.remove(hash);
							requestNextPList();
						}
					});
		}
	}

	final void requestNextPList() {
		// The answered listener is removed before this is called, so the next smallest key is
		// sent, or nothing when the queue is empty.
		if (pListListeners.size() > 0)
			requestPList(pListListeners.keyAt(0));
	}

	final void notifyReady() {
		if (notReady) {
			Log.v("BluzManager", "music notifyReady, songNum:" + manager.songCount);
			notReady = false;
			manager.notifyReady();
		}
	}

	public synchronized void clearPending() {
		released = true;
		manager.handler.removeCallbacks(timeoutTask);
		pListListeners.clear();
	}

	public boolean isEndOfList() {
		return endOfList;
	}

	public void markEndOfList() {
		// With songs present, readiness waits for the first song reply instead.
		endOfList = true;
		if (manager.songCount == 0)
			notifyReady();
	}

	public void requestCurrentSong() {
		manager.client.setReplyListener(new ReplyListener() {
			@Override
			public void onReply(MusicEntryInfo info) {
				musicEntry = toMusicEntry(info);
				// hasLyric and songIndex come from the status packet that triggered this request.
				musicEntry.lyric = manager.hasLyric;
				musicEntry.index = manager.songIndex;
				if (entryChangedListener != null)
					entryChangedListener.onChanged(musicEntry);
				notifyReady();
			}
		});
	}

	public void requestLyric() {
		manager.client.setDataListener(new DataListener() {
			@Override
			public void onData(int index, byte[] info) {
				// Lyrics for any song but the current one are ignored, and the listener is cleared
				// after one delivery.
				if (lyricListener != null && index == manager.songIndex) {
					lyricListener.onReady(info);
					lyricListener = null;
				}
			}
		});

	}

	@Override
	public int getCurrentPosition() {
		return manager.position;
	}

	@Override
	public int getDuration() {
		return manager.duration;
	}

	@Override
	public void getLyric(OnLyricEntryReadyListener listener) {
		lyricListener = listener;
		requestLyric();
	}

	@Override
	public void getPList(int order, int rand,
			OnPListEntryReadyListener listener) {
		// A request is sent only when the queue was empty; otherwise the reply handler sends it
		// later. A second call with the same order and rand replaces the waiting listener.
		boolean noPending = pListListeners.size() == 0;
		int hash = (rand << 16) | order;
		pListListeners.append(hash, listener);
		if (noPending)
			requestPList(hash);
	}

	@Override
	public int getPListSize() {
		return manager.songCount;
	}

	@Override
	public void next() {
		manager.client.next();
	}

	@Override
	public void pause() {
		manager.client.pause();
	}

	@Override
	public void play() {
		manager.client.play();
	}

	@Override
	public void previous() {
		manager.client.previous();
	}

	@Override
	public void select(int position) {
		manager.client.selectSong(position);
	}

	@Override
	public void setLoopMode(int loop) {
		manager.client.setLoopMode(loop);
	}

	@Override
	public void setOnMusicEntryChangedListener(
			OnMusicEntryChangedListener listener) {
		entryChangedListener = listener;
	}

	@Override
	public void setOnMusicUIChangedListener(OnMusicUIChangedListener listener) {
		// Resetting to -1 makes the next packet report EQ, loop and play state again.
		manager.eqMode = -1;
		manager.loopMode = -1;
		manager.musicState = -1;
		manager.musicUIListener = listener;
	}

	// Sends the play list indices as little-endian 16-bit values
	@Override
	public void setPList(short[] indices) {
		// e.g. index 0x0102 becomes bytes 0x02, 0x01.
		byte[] bytes = new byte[indices.length * 2];
		for (int i = 0, j = 0; i < indices.length; i++) {
			int v = indices[i];
			bytes[j++] = (byte) (v & 0xff);
			bytes[j++] = (byte) ((v >> 8) & 0xff);
		}
		manager.client.sendPList(bytes);
	}
}
