/*
 * Groups, as nested static types, the mutable public-field entries the managers return and the
 * callback interfaces they call; none of these types holds shared state.
 */
package com.actions.ibluz.manager;

import java.util.List;

/**
 * The entries the managers hand out and the listeners they call.
 */
public class BluzManagerData {

	/**
	 * Its text fields start as null and lyric as false until filled; MusicSession keeps one of
	 * these as the playing entry.
	 */
	public static class MusicEntry {
		public int index;
		public String name;
		public String title;
		public String artist;
		public String album;
		public String genre;
		public String mimeType;
		public boolean lyric;
	}

	/**
	 * Unlike MusicEntry, every text field starts as an empty string, so an unfilled field reads as
	 * empty, not null.
	 */
	public static class PListEntry {
		public int index;
		public String name = "";
		public String title = "";
		public String artist = "";
		public String album = "";
		public String genre = "";
		public String mimeType = "";
	}

	public static class FolderEntry {
		public int value;
		public String name;
		public int modeCommand;
	}

	public static class RingEntry {
		public int source;
		public int id;
		public String name;
	}

	public static class RadioEntry {
		public int channel;
	}

	public static class AlarmEntry {
		public int index;
		public String title;
		public boolean state;
		public int hour;
		public int minute;
		/**
		 * Each entry gets its own array of seven flags, all false until set.
		 */
		public boolean[] repeat = new boolean[7];
		public int ringId;
		public int ringType;
	}

	/**
	 * Passed to each IBluzManager getter and to the BluzManager constructor in MusicSession, whose
	 * onReady then attaches the session's listeners.
	 */
	public interface OnManagerReadyListener {
		void onReady();
	}

	/**
	 * MusicSession receives each custom reply through onReady and routes it by the type key.
	 */
	public interface OnCustomCommandListener {
		void onReady(int type, int arg1, int arg2, byte[] data);
	}

	public interface OnGlobalUIChangedListener {
		void onVolumeChanged(int volume, boolean mute);

		void onBatteryChanged(int battery, boolean charging);

		void onEQChanged(int eq);

		void onModeChanged(int mode);
	}

	public interface OnDAEChangedListener {
		void onDAEModeChanged(int mode);

		/**
		 * The option arrives as a raw byte, while the mode is an int.
		 */
		void onDAEOptionChanged(byte option);
	}

	public interface OnHotplugChangedListener {
		void onCardChanged(boolean visibility);

		void onUhostChanged(boolean visibility);

		void onUSBSoundChanged(boolean visibility);

		void onLineinChanged(boolean visibility);
	}

	/**
	 * Handed to OnMessageListener.onDialog so the receiver can answer positive or negative, or
	 * report a time through onReceive.
	 */
	public interface CallbackListener {
		void onPositive();

		void onNegative();

		void onReceive(int time);
	}

	public interface OnMessageListener {
		void onDialog(int arg, int code, CallbackListener listener);

		void onCancel();

		void onToast(int code);
	}

	public interface OnMusicUIChangedListener {
		void onStateChanged(int state);

		void onLoopChanged(int loop);
	}

	public interface OnMusicEntryChangedListener {
		void onChanged(MusicEntry entry);
	}

	public interface OnLyricEntryReadyListener {
		void onReady(byte[] lyric);
	}

	/**
	 * Play lists and, below, scan results come back as lists through listeners rather than as
	 * return values.
	 */
	public interface OnPListEntryReadyListener {
		void onReady(List<PListEntry> entries);
	}

	public interface OnRadioUIChangedListener {
		void onBandChanged(int band);

		void onChannelChanged(int channel);

		void onStateChanged(int state);
	}

	public interface OnScanCompletionListener {
		void onCompletion(List<RadioEntry> channels);
	}

	public interface OnRecordUIChangedListener {
		void onRecordTimeChanged(int hour, int minute, int second);

		void onStateChanged(int state);
	}

	public interface OnAlarmUIChangedListener {
		void onStateChanged(int state);
	}

	public interface OnAuxUIChangedListener {
		void onStateChanged(int state);
	}

	public interface OnUSoundUIChangedListener {
		void onStateChanged(int state);
	}

	public interface OnSnoozeMessageReadyListener {
		void onReady(int cmd, int arg1, int arg2);
	}
}
