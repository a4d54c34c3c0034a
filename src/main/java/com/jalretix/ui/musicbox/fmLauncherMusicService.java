/*
 * Plays the application's music list through one MediaPlayer, loading each track from the external
 * MediaStore by id and broadcasting the index after each start. Creation registers two broadcast
 * receivers and a call-state listener, each built with this service, and tears them down in
 * onDestroy. Audio focus and the media-button receiver are taken once per focusRequested cycle and
 * dropped on permanent focus loss or destroy. Transient losses pause and remember whether to
 * resume. currentIndex wraps around the list in both directions.
 */
package com.jalretix.ui.musicbox;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.hk.galraria.voip.myApplication;

import java.io.IOException;
import java.util.List;

public class fmLauncherMusicService extends Service implements
		AudioManager.OnAudioFocusChangeListener {

	private AudioManager audioManager;
	protected String TAG = "fmLauncherMusicService";
	MediaPlayer mediaPlayer = null;
	/**
	 * Set to true in requestFocus whatever the request returns, and cleared on any focus loss.
	 */
	boolean hasAudioFocus = false;
	/**
	 * Position in app.getMusicList(); playCurrent sets it to 0 when it is out of range.
	 */
	int currentIndex = 0;
	MusicEntry currentTrack;
	private ComponentName mediaButtonComponent;
	private myApplication app;
	/**
	 * Makes requestFocus ask for focus and register the media-button receiver once, until
	 * releaseFocus clears it.
	 */
	private boolean focusRequested = false;
	private BroadcastReceiver musicCommandReceiver = new MusicCommandReceiver(
			this);
	/**
	 * True when a transient loss paused audio that was playing; the next focus gain resumes and
	 * clears it.
	 */
	boolean resumeAfterFocusLoss = false;
	private BroadcastReceiver localPlayReceiver = new MusicBroadcastReceiver(this);
	final MusicServiceStub binder = new LocalMusicServiceStub(this);
	PhoneStateListener phoneStateListener = null;
	boolean inCall = false;
	boolean resumeAfterCall = false;
	public static final String ACTION_PLAY_STATE = null;

	public fmLauncherMusicService() {
	}

	/**
	 * Sent only to this package, under the fixed action with the musicIndex extra.
	 */
	private void notifyIndexChanged(int index) {
		Intent broadcastIntent = new Intent("a2dpmusic_change");
		broadcastIntent.setPackage(this.getPackageName());
		broadcastIntent.putExtra("musicIndex", index);
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Previous from 0 goes to size-1 and next from size-1 goes to 0; with 4 tracks, next from 3
	 * gives 0 and previous from 0 gives 3. Next from an index past the end leaves it unchanged,
	 * and playCurrent then resets it to 0 without playing. With an empty list nothing plays.
	 */
	void skipTrack(boolean isPrevious) {
		List<MusicEntry> list = app.getMusicList();
		if ((list != null)) {
			if (isPrevious) {
				if (currentIndex <= 0) {
					currentIndex = list.size() - 1;
				} else {
					currentIndex--;
				}
			} else {
				if (currentIndex == (list.size() - 1)) {
					currentIndex = 0;
				} else if (currentIndex < (list.size() - 1)) {
					currentIndex++;
				}
			}

			playCurrent();
		}
	}

	/**
	 * Starting resumes an existing player or, if there is none, loads the current track; stopping
	 * only pauses. Focus is requested either way, and a null list makes the call do nothing.
	 */
	final void setPlaying(boolean playing) {
		List<MusicEntry> list = app.getMusicList();
		if ((list == null)) {
			return;
		}
		requestFocus();
		if (playing) {
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			} else {
				playCurrent();
			}
		} else {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	private void releaseFocus() {
		// Cleared first so the next requestFocus asks for focus and registers again.
		focusRequested = false;
		audioManager.abandonAudioFocus(this);
		if (mediaButtonComponent != null) {
			audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
		}
	}

	/**
	 * Each call releases any previous player and builds a new one, so the track plays from its
	 * start. prepare blocks until ready; an IOException or IllegalStateException is printed and
	 * the index is still broadcast.
	 */
	final void playCurrent() {
		List<MusicEntry> list = app.getMusicList();
		if ((list == null)) {
			return;
		}
		// A negative index becomes 0. An index at or past the end also becomes 0 but returns
		// without playing, so the next call starts at track 0.
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		if (currentIndex >= list.size() || currentIndex < 0) {
			currentIndex = 0;
			return;
		}
		requestFocus();

		// The entry's media id is appended as the row id, e.g. 42 gives the external
		// audio URI ending in /42.
		int mediaId = list.get(currentIndex).getMediaId();
		Uri mediaContent = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				mediaId + "");
		currentTrack = list.get(currentIndex);

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mediaPlayer.setOnErrorListener(new ErrorListener(this));
			mediaPlayer.reset();
			mediaPlayer.setDataSource(this, mediaContent);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		notifyIndexChanged(currentIndex);
	}

	public void requestFocus() {
		if (!focusRequested) {
			focusRequested = true;
			hasAudioFocus = true;
			int res = audioManager.requestAudioFocus(fmLauncherMusicService.this,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			Log.v(TAG, "focus:" + res);
			// The result is only logged; the flags and media-button registration go ahead even
			// when focus is not granted.
			if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.i(TAG, "Audio focus request failed!");
			}

			// Register BluetoothBoxControl to receive media button events.
			mediaButtonComponent = new ComponentName(getPackageName(),
					BluetoothBoxControl.class.getName());
			audioManager
					.registerMediaButtonEventReceiver(mediaButtonComponent);
		}
	}

	/**
	 * One receiver takes the five music command actions, the other the single
	 * MusicActions.localAction; both stay registered until unregisterReceivers.
	 */
	public void registerReceivers() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bluetooth.music.musicservicecommand");
		intentFilter.addAction("com.bluetooth.music.togglepause");
		intentFilter.addAction("com.bluetooth.music.pause");
		intentFilter.addAction("com.bluetooth.music.next");
		intentFilter.addAction("com.bluetooth.music.previous");
		registerReceiver(musicCommandReceiver, intentFilter);
		IntentFilter localFilter = new IntentFilter();
		localFilter.addAction(MusicActions.localAction);
		registerReceiver(localPlayReceiver, localFilter);
	}

	/**
	 * Also gives up audio focus and the media-button receiver.
	 */
	public void unregisterReceivers() {
		if (musicCommandReceiver != null) {
			unregisterReceiver(musicCommandReceiver);
		}
		if (localPlayReceiver != null) {
			unregisterReceiver(localPlayReceiver);
		}
		releaseFocus();
	}

	/**
	 * Creates the listener once and subscribes it to call-state changes; onDestroy unsubscribes it
	 * with LISTEN_NONE.
	 */
	public void listenPhoneState() {
		if (phoneStateListener == null) {
			phoneStateListener = new CallStateListener(this);
		}
		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.v(TAG, " onAudioFocusChange: " + focusChange);
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:

			Log.v(TAG, "AudioFocus: received AUDIOFOCUS_GAIN");
			hasAudioFocus = true;
			// Only a player paused by a transient loss is resumed; a player paused for another
			// reason stays paused.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()
					&& resumeAfterFocusLoss) {
				setPlaying(true);
				resumeAfterFocusLoss = false;
			}
			// After a permanent loss cleared focusRequested, this asks for focus and media buttons
			// again; otherwise it does nothing.
			requestFocus();

			break;
		case AudioManager.AUDIOFOCUS_LOSS: {
			Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS");
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// The flag is set to false only when audio was playing; otherwise it keeps its
				// earlier value.
				resumeAfterFocusLoss = false;
			}
			setPlaying(false);
			hasAudioFocus = false;
			releaseFocus();
			break;
		}
		// focusRequested stays set, so setPlaying's focus request is skipped and the next gain can
		// resume.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
			Log.v(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				resumeAfterFocusLoss = true;
			}
			setPlaying(false);
			hasAudioFocus = false;

			break;
		}
		// Handled like a transient loss: audio pauses instead of playing at lower volume.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				resumeAfterFocusLoss = true;

			}
			setPlaying(false);
			hasAudioFocus = false;
			break;
		}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client receives the same stub instance.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any playback method runs, since each reads the music list from it.
		app = (myApplication) this.getApplication();
		currentTrack = new MusicEntry();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		registerReceivers();
		listenPhoneState();
	}

	/**
	 * destroy all object notice: free native memory
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		// Receivers and focus are released before the player, which is stopped if it is playing
		// and then released.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}

		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
			phoneStateListener = null;
		}
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
