/*
 * Shows the alarm over the lock screen, fills title and text from the launching intent's extras,
 * and sounds the default alarm ringtone. onCreate sets window flags that dismiss the keyguard and
 * turn and keep the screen on. It creates a bright wake lock that is held between onResume and
 * onPause, and looks up the ringtone before binding views and reading extras. The ringtone starts
 * only when extras are present, with a delayed message posted to AlarmHandlerCallback. dismiss and
 * onDestroy stop it.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

/**
 * 闹钟
 * 
 */
public class AlarmClockAty extends Activity implements View.OnClickListener {

	/**
	 * Created in onCreate, then acquired in onResume and released in onPause, so each acquire is
	 * paired with one release.
	 */
	PowerManager.WakeLock wakeLock = null;
	PowerManager powerManager = null;
	TextView contentView = null;
	TextView titleView = null;
	TextView cancelView = null;

	Ringtone ringtone = null;

	/**
	 * Seconds become milliseconds, so 20 gives a 20000 ms delay before message 0 reaches
	 * AlarmHandlerCallback. Playback starts right away.
	 */
	private void playRingtoneFor(int seconds) {
		Handler handler = new Handler(new AlarmHandlerCallback(this));
		handler.sendEmptyMessageDelayed(0, seconds * 1000);

		playRingtone();
	}

	@SuppressLint("NewApi")
	private void applyIntentExtras() {
		// Without extras the views keep their layout text and no ringtone plays. Missing keys fall
		// back to the default title and a placeholder text.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String title = extras.getString("title",
						getString(R.string.findcar2_aram_clock_title));
				String content = extras.getString("content", "内容");
				titleView.setText(title);
				contentView.setText(content);

				playRingtoneFor(20);
			}
		}
	}

	private void bindViews() {
		contentView = (TextView) findViewById(R.id.aram_content);
		titleView = (TextView) findViewById(R.id.aram_title);
		cancelView = (TextView) findViewById(R.id.aram_cancl);
		// Clicks on the cancel view go to AlarmClickListener, not to this activity's empty
		// onClick.
		cancelView.setOnClickListener(new AlarmClickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Stops the sound before finishing so it does not outlast the screen.
	 */
	protected void dismiss() {
		stopRingtone();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);

		final Window win = getWindow();  
        // These flags let the window appear over the lock screen, switch the display on and keep
        // it on while the alarm shows.
        win.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD  
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.findcar2_aramclock_keyguard);

		// ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment onResume acquires the lock.
		wakeLock = powerManager.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
		ringtone = RingtoneManager.getRingtone(this,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		// Views must be bound first, because applyIntentExtras writes into them.
		bindViews();
		applyIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRingtone();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}

	public void playRingtone() {
		// getRingtone may return null, so the ringtone is looked up again just before playing; a
		// device with no alarm sound stays silent.
		if (ringtone == null) {
			ringtone = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		}

		if (ringtone != null && !ringtone.isPlaying()) {
			ringtone.play();
		}
	}

	public void stopRingtone() {
		// The isPlaying check makes a repeat call from onDestroy after dismiss do nothing.
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
	}
}
