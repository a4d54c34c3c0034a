/*
 * Checks the find-car rules one at a time, under a plain Application rather than MainActivity. It
 * covers the bearing from the phone to the car, the radar's range and its single beeping thread,
 * when a parking alarm is due and what its receiver posts, how the time picker turns presets and
 * wheels into hours and minutes, the alarm screen with no sound set up, the camera result when the
 * media store refuses the image, and the strip list's height.
 */
package com.jalretix.ui.findcar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/** The rules the find-car jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindCarRulesTest {
	Context app = RuntimeEnvironment.getApplication();
	NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Writes the parking end time, now plus the given milliseconds in TimeUtil's format, to
	 * clockTimeKey, which AlamrReceiver reads.
	 */
	void parkUntil(long millisFromNow) {
		PreferenceUtil.putPreference(app, PreferenceUtil.clockTimeKey,
				TimeUtil.formatDate(new Date(System.currentTimeMillis() + millisFromNow)));
	}

	@Test
	public void bearingFromThePhoneToTheCarRunsClockwiseFromNorth() {
		// The arguments are the phone's lat and lng, then the car's lat and lng, all as floats. A
		// car due north gives 0, east 90, south 180 and west 270. The east and north-east cases
		// allow 0.1 rather than 0.01.
		assertEquals(0, BearingUtil.reverseBearing(39.90f, 116.40f, 39.91f, 116.40f), 0.01);
		assertEquals(90, BearingUtil.reverseBearing(39.90f, 116.40f, 39.90f, 116.41f), 0.1);
		assertEquals(180, BearingUtil.reverseBearing(39.90f, 116.40f, 39.89f, 116.40f), 0.01);
		assertEquals(270, BearingUtil.reverseBearing(39.90f, 116.40f, 39.90f, 116.39f), 0.01);
		assertEquals(45, BearingUtil.reverseBearing(39.90f, 116.40f, 39.91f, 116.41f), 0.1);
	}

	@Test
	public void radarRunsOnlyWithinItsFarthestBand() {
		RadarSoundPlayer radar = new RadarSoundPlayer(app);
		// farthest is the last entry of distances. One metre past it, or a negative distance,
		// leaves the radar off, while farthest itself starts it.
		int farthest = radar.distances[radar.distances.length - 1];
		radar.startRadar(farthest + 1);
		assertFalse(radar.active);
		radar.startRadar(-1);
		assertFalse(radar.active);
		radar.startRadar(farthest);
		assertTrue(radar.active);
		// Calling startRadar on a running radar changes its distance to the new value.
		radar.startRadar(30);
		assertEquals(30, radar.distance);
		radar.stop();
		assertFalse(radar.active);
	}

	@Test
	public void alarmIsDueWithUnderFiveMinutesLeft() {
		// The alarm is due with under five minutes left: 6 minutes is not due and 4 is. An empty
		// clockTimeKey also counts as due.
		parkUntil(6 * 60000);
		assertFalse(AlamrReceiver.isAlarmDue(app));
		parkUntil(4 * 60000);
		assertTrue(AlamrReceiver.isAlarmDue(app));
		PreferenceUtil.putPreference(app, PreferenceUtil.clockTimeKey, "");
		assertTrue(AlamrReceiver.isAlarmDue(app));
	}

	@Test
	public void dueAlarmReplacesTheReminderAndClearingTheNotificationRemovesBoth() throws Exception {
		// With 20 minutes left, the receiver posts notification 0 and starts a screen with id 0.
		// With 2 minutes left it removes notification 0, posts 1 with the immediate text, clears
		// clockTimeKey and starts AlarmClockAty with id 1.
		parkUntil(20 * 60000);
		new AlamrReceiver().onReceive(app, new Intent(app, AlamrReceiver.class));
		assertNotNull(shadowOf(notes).getNotification(0));
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("id", -1));
		parkUntil(2 * 60000);
		new AlamrReceiver().onReceive(app, new Intent(app, AlamrReceiver.class));
		assertNull(shadowOf(notes).getNotification(0));
		Notification due = shadowOf(notes).getNotification(1);
		assertEquals(app.getString(R.string.findcar2_clock_immediately), shadowOf(due).getContentText());
		assertEquals("", PreferenceUtil.getPreference(app, PreferenceUtil.clockTimeKey, "x"));
		Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmClockAty.class.getName(), screen.getComponent().getClassName());
		assertEquals(1, screen.getIntExtra("id", -1));

		// Sending the notification's delete intent and idling the looper removes notification 1.
		due.deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notes).getNotification(1));
	}

	@Test
	public void pickerTurnsPresetsAndWheelsIntoHoursAndMinutesAndRefusesZero() {
		// A bare FragmentActivity hosts the dialog. The listener records each hours:minutes pair
		// it gets.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final List<String> set = new ArrayList<String>();
		ClockWheelDialog dialog = new ClockWheelDialog();
		dialog.setTimeListener((hours, minutes) -> set.add(hours + ":" + minutes));
		dialog.show(host.getSupportFragmentManager(), "wheel");
		shadowOf(Looper.getMainLooper()).idle();
		// The 4h, 45mins and more taps only select, and nothing is reported before yes. Wheels at
		// 0 and 0 are refused with no callback. Hour 2 with minute index 3 gives 2:15.
		dialog.getView().findViewById(R.id.findcar2_aramclock_4h).performClick();
		dialog.getView().findViewById(R.id.findcar2_aramclock_45mins).performClick();
		dialog.getView().findViewById(R.id.findcar2_aramclock_more).performClick();
		dialog.wheelViews.hourWheel.setCurrentItem(0);
		dialog.wheelViews.minuteWheel.setCurrentItem(0);
		dialog.getView().findViewById(R.id.findcar2_wheel_yes).performClick();
		assertTrue(set.isEmpty());
		dialog.wheelViews.hourWheel.setCurrentItem(2);
		dialog.wheelViews.minuteWheel.setCurrentItem(3);
		dialog.getView().findViewById(R.id.findcar2_wheel_yes).performClick();
		assertEquals("[2:15]", set.toString());

		// A fresh dialog with only the 3h preset chosen reports 3 hours and 0 minutes.
		ClockWheelDialog presets = new ClockWheelDialog();
		presets.setTimeListener((hours, minutes) -> set.add(hours + ":" + minutes));
		presets.show(host.getSupportFragmentManager(), "presets");
		shadowOf(Looper.getMainLooper()).idle();
		presets.getView().findViewById(R.id.findcar2_aramclock_3h).performClick();
		presets.getView().findViewById(R.id.findcar2_wheel_yes).performClick();
		assertEquals("[2:15, 3:0]", set.toString());
	}

	@Test
	public void radarStoppedAndStartedAtOnceBeepsFromOneThread() throws Exception {
		// The set is synchronized because the beeps run on the radar's own thread.
		final Set<Thread> beepers = Collections.synchronizedSet(new HashSet<Thread>());
		RadarSoundPlayer radar = new RadarSoundPlayer(app);
		// The beep player is replaced, so each beep records its thread instead of making a sound.
		radar.soundPlayer = new RadarBeepPlayer(app) {
			public void playRadarSound() {
				beepers.add(Thread.currentThread());
			}
		};
		// Waits up to 2 s (400 × 5 ms) for the first beep, so the radar's thread is running before
		// the quick stop and restart.
		radar.startRadar(30);
		for (int i = 0; i < 400 && beepers.isEmpty(); i++) {
			Thread.sleep(5);
		}
		radar.stop();
		radar.startRadar(30);
		// Clearing after the restart counts only the threads that beep in the next 800 ms. Exactly
		// one means the stopped thread did not go on beeping beside the new one.
		beepers.clear();
		Thread.sleep(800);
		radar.stop();
		assertEquals(1, beepers.size());
	}

	@Test
	public void alarmScreenOpensOnADeviceWithNoAlarmSound() {
		// Only the content extra is given, and no media info is registered with ShadowMediaPlayer.
		// The screen must still open and show the text.
		Intent ring = new Intent(app, AlarmClockAty.class).putExtra("content", "x");
		AlarmClockAty screen = Robolectric.buildActivity(AlarmClockAty.class, ring).setup().get();
		assertEquals("x", ((TextView) screen.findViewById(R.id.aram_content)).getText().toString());
	}

	/** A full media store: it takes no new image. */
	public static class FullMediaStore extends CarFinderFragmentTest.MediaStoreFake {
		/**
		 * Returns no uri for any insert, while everything else is inherited from MediaStoreFake.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoTheMediaStoreRefusesIsNotTakenAsSaved() throws Exception {
		// The photo exists at the camera path, yet with this provider installed handleCameraResult
		// for code 101 and RESULT_OK must return false.
		Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(CameraUtil.getCameraFilePath());
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(CameraUtil.handleCameraResult(host, 101, Activity.RESULT_OK, null));
	}

	@Test
	public void stripListOfSixRowsIsFiveAndAHalfRowsHigh() {
		// The list is added to a RelativeLayout so it has layout params whose height can be set.
		// With six rows the height is 5.5 times one row's measured height, so a row of 48 px gives
		// 264.
		StripListView list = new StripListView(app, null);
		new RelativeLayout(app).addView(list);
		ArrayAdapter<String> rows = new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1,
				new String[] { "1", "2", "3", "4", "5", "6" });
		list.setStripAdapter(rows);
		View row = rows.getView(0, null, list);
		row.measure(0, 0);
		assertTrue(row.getMeasuredHeight() > 0);
		assertEquals((int) (5.5 * row.getMeasuredHeight()), list.getLayoutParams().height);
	}
}
