/*
 * Drives the find-car screen of MainActivity under Robolectric. start points ServerConfig at
 * BackendStub and at a UdpStub it starts, adds and logs in a fixed user, turns GPS and Bluetooth
 * on, and runs the service the activity started. open then taps the main-screen icon to show
 * CarFinderFragment. Tests set the phone's position with at, advance the main looper's clock with
 * run, and poll with await while other threads work. They check the fragment's current panel, the
 * saved car position, radar and map, the parking photo, and the alarms scheduled in AlarmManager.
 */
package com.jalretix.ui.findcar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ifs.RequestCallback;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.stub.UdpStub;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;
import com.ifengstar.app.ifengstarService;
import com.jalretix.bluetooth.MusicSessionTest;
import com.jalretix.ui.musicbox.MusicBoxTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The find-car jobs from MainActivity's start, as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CarFinderFragmentTest {
	/**
	 * The login account that start adds to BackendStub. Every test in the class uses it.
	 */
	static final String PHONE = "13900000009";
	/**
	 * The context and services are fetched once per test instance. Shadow changes made through
	 * these same objects, such as enabled providers, fixes and alarms, are what the app sees and
	 * the tests read back.
	 */
	Context app = RuntimeEnvironment.getApplication();
	LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	MainActivity activity;
	CarFinderFragment finder;

	/** The phone is here now, as its GPS reports. */
	void at(double lat, double lng) {
		// Sets only the last known GPS location, with 8 m accuracy and the current time. at(0, 0)
		// sets a fix at latitude and longitude zero.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(8);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static void run(int ms) {
		// Advances the main looper's clock by ms and runs every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper, giving other threads real time, until done. */
	static void await(Callable<Boolean> done) throws Exception {
		// Runs up to 1000 rounds of 5 ms real sleep plus 10 ms of looper time, so about 5 s real
		// and 10 s of looper clock, then asserts done one last time.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(5);
			run(10);
		}
		assertTrue("timed out", done.call());
	}

	/** Starts the app with GPS and Bluetooth on and logs in. */
	void start() throws Exception {
		// The API goes to BackendStub, and the UDP host and port go to the UdpStub started here,
		// whose start returns the port. The user must exist before the login below.
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		ServerConfig.setHost("127.0.0.1");
		ServerConfig.setPort(UdpStub.start());
		BackendStub.addUser(PHONE, "123456", "driver");
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric does not run services that an activity starts. The service MainActivity
		// asked for during setup is therefore built here from the same intent and given one start
		// command.
		Intent tracking = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(ifengstarService.class, tracking).create().startCommand(0, 1);
		// The login answer arrives through this callback, which ignores it. await polls isLoggedIn
		// instead.
		activity.phoneService.login(PHONE, "123456", new RequestCallback() {
			public void onStartRequst() {
			}

			public void onResult(boolean ok, int code, String desc, String data) {
			}
		});
		await(() -> activity.phoneService.isLoggedIn());
	}

	/** ... and opens find-car from the main screen. */
	void open() throws Exception {
		start();
		// After the tap, 100 ms lets the fragment be added so it can be found by its tag. A
		// further 1500 ms lets its startup tasks run before the test goes on.
		activity.findViewById(R.id.main_body_icon3).performClick();
		run(100);
		finder = find(CarFinderFragment.class);
		assertTrue(finder.isVisible());
		run(1500);
	}

	<T extends Fragment> T find(Class<T> type) {
		// Fragments are looked up by a tag equal to their class's full name. If none is added, the
		// result is null.
		return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	int shown() {
		// The id of the panel the fragment shows, compared with the findcar2_*_main layout ids.
		return finder.getCurrentViewId();
	}

	void click(int id) {
		// Finds the view only inside the fragment's own view tree, then runs 100 ms so the tap's
		// effects take place.
		finder.getView().findViewById(id).performClick();
		run(100);
	}

	static void click(DialogFragment dialog, int id) {
		// Finds the view inside the dialog fragment's view and runs 100 ms, so a dialog's buttons
		// can be tapped the same way.
		dialog.getView().findViewById(id).performClick();
		run(100);
	}

	List<ScheduledAlarm> alarms() {
		// Returns the alarms scheduled at the moment of the call, in the order Robolectric keeps
		// them.
		return shadowOf(alarmManager).getScheduledAlarms();
	}

	/** The phone's media store, which Robolectric lacks; the image itself goes to a registered stream. */
	public static class MediaStoreFake extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any method with a bundle whose EXTRA_STREAM is one fixed file uri.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, "1");
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 1;
		}

		public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Test
	public void carPositionIsSavedWhenTheLinkDropsAndTheDirectionViewPointsBackToIt() throws Exception {
		// The phone's position here is the place where the car is later saved.
		at(39.9000, 116.4000);
		open();
		run(5000);
		assertEquals(R.id.findcar2_findcar_main, shown());

		// Connects the box bonded by MusicSessionTest through the player's device. The test waits
		// first for the connect view and then for the direction view that follows the drop.
		activity.bluetoothManager.player.getBluzDevice().connect(MusicSessionTest.bondBox());
		await(() -> finder.findCarView.btConnectShown);
		// the device check refuses the box, which drops the link
		await(() -> finder.findCarView.directShown);
		// GpsPrefs reads the saved car position. Its latitude stays 0 until the drop saves a fix,
		// hence the wait for a value above zero.
		GpsPrefs car = new GpsPrefs(app);
		await(() -> car.getLat() > 0);
		assertEquals(39.9000, car.getLat(), 1e-4);
		assertEquals(116.4000, car.getLng(), 1e-4);

		// A move of 0.0009° of latitude north is about 100 m, since one degree is about 111 km.
		// The car then lies due south, so the radar reads about 100 and the map rotates to about
		// 180.
		at(39.9009, 116.4000);
		run(3000);
		FindCarView view = finder.findCarView;
		assertEquals(100, view.radar.distance, 2);
		assertTrue(view.radar.active);
		assertFalse(view.radar.paused);
		assertEquals(180, view.mapHelper.mapView.getMap().getMapStatus().rotate, 1);
		assertEquals(View.VISIBLE, view.mapHelper.mapView.getVisibility());
		// Counts circles and visible markers among the map's overlays. A marker that is hidden is
		// not counted.
		int circles = 0, markers = 0;
		for (Overlay o : view.mapHelper.mapView.getMap().getOverlays()) {
			circles += o instanceof Circle ? 1 : 0;
			markers += o instanceof Marker && ((Marker) o).isVisible() ? 1 : 0;
		}
		assertEquals(1, circles);
		assertEquals(2, markers);
		assertTrue(view.directHolder.delayTimeText.getText().length() > 0);
	}

	@Test
	public void boxLinksAgainAfterItsLinkDropsAndTheNewLinkClearsTheParkedCar() throws Exception {
		at(39.9000, 116.4000);
		BluetoothDevice box = MusicSessionTest.bondBox();
		start();
		run(5000);
		// offline and pairingList from MusicBoxTest bring up the pairing list. Its row 0 is
		// clicked to link the box.
		MusicBoxTest.offline(activity);
		ListView list = MusicBoxTest.pairingList(activity);
		list.performItemClick(null, 0, 0);
		await(() -> activity.isBtConnected());
		// Dropping the link saves the phone's fix as the car and writes a non-empty park time.
		MusicSessionTest.drop(box);
		await(() -> !activity.isBtConnected());
		GpsPrefs car = new GpsPrefs(app);
		assertEquals(39.9000, car.getLat(), 1e-4);
		assertNotEquals("", PreferenceUtil.getPreference(app, PreferenceUtil.parkTimeKey, ""));

		// the phone loses its fix and the box links again within 3 s: the car is cleared, no tip is spoken
		at(0, 0);
		run(1100);
		list.performItemClick(null, 0, 0);
		await(() -> activity.isBtConnected());
		// Relinking sets the car's latitude to 0 and the park time to an empty string. The default
		// "x" proves the key is present and empty rather than absent.
		assertEquals(0, car.getLat(), 0);
		assertEquals("", PreferenceUtil.getPreference(app, PreferenceUtil.parkTimeKey, "x"));
		// Three more seconds pass before the check, so a tip that came later would have been
		// spoken by then.
		run(3000);
		assertFalse(MusicBoxTest.tipSpoken(app));
	}

	@Test
	public void screenFollowsGpsAndBluetoothAndTheSoundSettingMutesTheRadar() throws Exception {
		at(39.9000, 116.4000);
		// The car is saved 0.0005° north of the phone, which is about 56 m (0.0005 × 111 km ≈ 55.6
		// m). In saveFix the longitude comes first.
		new GpsPrefs(app).saveFix(116.4000f, 39.9005f, 1, 5, System.currentTimeMillis());
		open();
		run(5000);
		assertEquals(R.id.findcar2_findcar_main, shown());
		assertEquals(56, finder.findCarView.radar.distance, 2);

		// The right title button opens the settings panel. Tapping sound sets soundKey to false,
		// and after going back the radar reports -1.
		click(R.id.comm_title_right);
		assertEquals(R.id.findcar2_sysset_main, shown());
		click(R.id.findcar2_sysset_sound);
		assertEquals(false, PreferenceUtil.getPreference(app, PreferenceUtil.soundKey, true));
		click(R.id.comm_title_left);
		assertEquals(R.id.findcar2_findcar_main, shown());
		run(1000);
		assertEquals(-1, finder.findCarView.radar.distance);

		// GPS off is noticed within 600 ms and shows the GPS-off panel. Its button opens the
		// location-source settings.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		run(600);
		assertEquals(R.id.findcar2_gpsclose_main, shown());
		click(R.id.findcar2_gpsBtn);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// With GPS on again and Bluetooth off, the Bluetooth-off panel shows. Its button asks to
		// enable Bluetooth with request code 100.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		run(600);
		assertEquals(R.id.findcar2_btclose_main, shown());
		click(R.id.findcar2_btBtn);
		IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
		assertEquals(100, enable.requestCode);

		// With Bluetooth on again the main panel returns, and the left title button then leaves
		// the fragment.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		run(600);
		assertEquals(R.id.findcar2_findcar_main, shown());
		click(R.id.comm_title_left);
		assertFalse(finder.isVisible());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void parkingPhotoIsTakenViewedAnnotatedAndDeleted() throws Exception {
		// External storage is marked mounted. The park time is set 90 minutes back, so the delay
		// text reads as more than one hour.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PreferenceUtil.putPreference(app, PreferenceUtil.parkTimeKey,
				TimeUtil.formatDate(new Date(System.currentTimeMillis() - 90 * 60000)));
		open();
		click(R.id.findcar2_turncamer);
		assertEquals(R.id.findcar2_camera_main, shown());
		CameraPanelView panel = finder.cameraView;
		assertEquals("停车时间为1小时以上", panel.parkDelayView.getText().toString());
		// With no photo yet, the photo view is invisible and the help view shows. Tapping help
		// adds HelpPage.
		assertEquals(View.INVISIBLE, panel.photoView.getVisibility());
		assertEquals(View.VISIBLE, panel.helpView.getVisibility());
		click(R.id.findcar2_camer_help);
		assertNotNull(find(HelpPage.class));

		// The media-store provider and the stream for images/media/1 must be in place before the
		// camera result arrives, so the saved image has somewhere to go.
		Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
		shadowOf(activity.getContentResolver()).registerOutputStream(
				Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
		click(R.id.findcar2_camer_bg);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Only the low 16 bits are compared. FragmentActivity puts a fragment's index in the upper
		// bits of request codes started from fragments.
		assertEquals(101, camera.requestCode & 0xffff);
		File photo = new File(CameraUtil.getCameraFilePath());
		// No camera app runs, so the test writes a 64 × 48 JPEG at the camera path itself and then
		// delivers RESULT_OK for the camera intent.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		run(100);
		// The photo path is saved in picPathKey and the photo view shows. A second tap on the
		// background then opens the photo with ACTION_VIEW instead of the camera.
		assertEquals(photo.getPath(), PreferenceUtil.getPreference(app, PreferenceUtil.picPathKey, ""));
		assertEquals(View.VISIBLE, panel.photoView.getVisibility());
		click(R.id.findcar2_camer_bg);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		// Tapping the image opens PicMenuDialog. locationWarn enables the name field, and the IME
		// done action disables it again and saves the text in picNoteKey.
		click(R.id.findcar2_camer_image);
		click(find(PicMenuDialog.class), R.id.locationWarn);
		assertTrue(panel.fileNameEdit.isEnabled());
		panel.fileNameEdit.setText("B2, pillar 17");
		panel.fileNameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(panel.fileNameEdit.isEnabled());
		assertEquals("B2, pillar 17", PreferenceUtil.getPreference(app, PreferenceUtil.picNoteKey, ""));

		// delpic deletes the file and hides the photo view. turnmap goes back to the main panel.
		click(R.id.findcar2_camer_image);
		click(find(PicMenuDialog.class), R.id.delpic);
		assertFalse(photo.exists());
		assertEquals(View.INVISIBLE, panel.photoView.getVisibility());
		click(R.id.findcar2_carmer_turnmap);
		assertEquals(R.id.findcar2_findcar_main, shown());
	}

	@Test
	public void parkingDurationSetsTheAlarmAndReminderThatRingAndAreTurnedOff() throws Exception {
		open();
		TextView clock = finder.findCarView.getClockTextView();
		clock.performClick();
		run(100);
		ClockWheelDialog wheel = find(ClockWheelDialog.class);
		click(wheel, R.id.findcar2_aramclock_45mins);
		click(wheel, R.id.findcar2_wheel_yes);
		// now is read after the choice, and the 5 s tolerance covers the gap. For 45 minutes the
		// two alarms are due at now + 45 min and now + 35 min, ten minutes earlier.
		long now = System.currentTimeMillis();
		List<ScheduledAlarm> set = alarms();
		assertEquals(2, set.size());
		// The two alarms may come back in either order, so min and max sort them.
		long first = Math.min(set.get(0).triggerAtTime, set.get(1).triggerAtTime);
		long last = Math.max(set.get(0).triggerAtTime, set.get(1).triggerAtTime);
		assertEquals(now + 45 * 60000, last, 5000);
		assertEquals(now + 35 * 60000, first, 5000);
		run(600);
		// The clock text counts down from 45 minutes, so it starts with 00:4.
		assertTrue(clock.getText().toString().trim().startsWith("00:4"));

		// the reminder rings
		(set.get(0).triggerAtTime == first ? set.get(0) : set.get(1)).operation.send();
		// Sending the earlier alarm's PendingIntent posts notification 0 and starts an activity.
		// Its intent is then used to build AlarmClockAty.
		run(100);
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notes).getNotification(0));
		Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Media info of 1000 ms with no delay is registered for any source, so ShadowMediaPlayer
		// can prepare the alarm sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AlarmClockAty screen = Robolectric.buildActivity(AlarmClockAty.class, ring).setup().get();
		assertEquals(app.getString(R.string.findcar2_clock_tenleft),
				((TextView) screen.findViewById(R.id.aram_content)).getText().toString());
		screen.findViewById(R.id.aram_cancl).performClick();
		assertTrue(screen.isFinishing());

		// With an alarm set, the clock opens ArmClockDialog instead of the wheel. Tapping turnoff
		// cancels every alarm, removes notification 0 and leaves clockTimeKey empty, not absent.
		clock.performClick();
		run(100);
		ArmClockDialog countdown = find(ArmClockDialog.class);
		assertTrue(countdown.tipsView.getText().toString().startsWith("00:4"));
		assertEquals(app.getString(R.string.findcar2_aram_clock_immediately), countdown.warnView.getText().toString());
		click(countdown, R.id.findcar2_aramclock_turnoff);
		assertTrue(alarms().isEmpty());
		assertNull(shadowOf(notes).getNotification(0));
		assertEquals("", PreferenceUtil.getPreference(app, PreferenceUtil.clockTimeKey, "x"));

		// ten minutes on the wheels: the alarm alone, with no reminder
		clock.performClick();
		run(100);
		wheel = find(ClockWheelDialog.class);
		// more switches to the wheels, and the hour wheel's background becomes white. Minute index
		// 2 stands for 10 minutes, because the wheel steps by 5 (index 3 gives 15 in
		// FindCarRulesTest).
		click(wheel, R.id.findcar2_aramclock_more);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) wheel.wheelViews.hourWheel.getBackground()).getColor());
		wheel.wheelViews.hourWheel.setCurrentItem(0);
		wheel.wheelViews.minuteWheel.setCurrentItem(2);
		click(wheel, R.id.findcar2_wheel_yes);
		assertEquals(1, alarms().size());
		assertEquals(System.currentTimeMillis() + 10 * 60000, alarms().get(0).triggerAtTime, 5000);
	}
}
