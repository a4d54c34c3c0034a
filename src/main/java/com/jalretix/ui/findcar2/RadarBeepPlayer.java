/*
 * Plays a single radar beep from a SoundPool that holds one loaded sound under key 1. The beep's
 * volume follows the music stream's current level. playRadarSound is the entry point, and the pool
 * plays only one stream at a time.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.hk.galraria.zzx.R;

import java.util.HashMap;

public  class RadarBeepPlayer {
	int streamId = 0;
	Context context=null;
	boolean playing = false;
	int interval = 1000;
	AudioManager audioManager=null;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;

	private float volume;

	@SuppressLint("UseSparseArrays")
	public RadarBeepPlayer(Context context) {
		this.context = context;
		audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(this.context.getApplicationContext(), R.raw.sound_radar1, 1));	 
	}
	
	private void playSound(int sound, int number, float rate) {
		// Volume is the music stream level as a fraction of its maximum, e.g. 7 of 15 gives about
		// 0.47; both channels use it.
		volume = (float) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// A loop value of 0 plays the sound once; the returned stream id is kept in streamId.
		streamId = soundPool.play(soundIds.get(sound), volume, volume, 0, 0,
				rate);
	}
	
	@SuppressWarnings("deprecation")
	public void playRadarSound(){
		playSound(1, 0, 1.0f);
	}
}
