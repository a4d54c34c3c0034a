/*
 * Tests the music box screens reached from MainActivity: FM tuning, the song lists, the player
 * page, the equaliser, the local playback service, the Bluetooth pairing list, refusal of a box
 * that fails the device check, and the voice screens. setUp registers a fresh user with
 * BackendStub and bonds the box through MusicSessionTest. It also fills a media store from empty
 * files in a temporary folder with ShadowMediaPlayer durations, binds fmLauncherMusicService, and
 * logs in. Most tests then connect the box while offline and poll with await. await alternates
 * short real sleeps with looper time, so both background threads and delayed main-thread messages
 * make progress.
 */
package com.jalretix.ui.musicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actions.ibluz.connection.StandInBox;

import com.android.ifs.RequestCallback;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.android.my.view.SwitchButton;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.voip.myApplication;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;
import com.jalretix.bluetooth.MusicSessionTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** The music box jobs from MainActivity's start, against the stand-in box and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MusicBoxTest {
	/**
	 * The mix is deliberate: Chinese and Latin titles and one leading digit, so the list test can
	 * check grouping by initial letter and the '#' group at the end.
	 */
	static final String[] SONGS = { "夜曲.mp3", "Apple.mp3", "北京.mp3", "7 Years.mp3", "安静.mp3" };

	/** The phone's media store: the songs above, as files in a temporary folder. */
	public static class Songs extends ContentProvider {
		/**
		 * Set in setUp before the provider is registered; paths are built from it on every query,
		 * so deleting a file here makes that song missing for the app.
		 */
		static File dir;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			for (int i = 0; i < SONGS.length; i++) {
				// Ids are 1-based, matching the content URIs given durations in setUp. The album
				// and singer numbers follow SONGS order, so after the app sorts by title, Apple
				// (index 1 here) carries Album1 and Singer1.
				Object[] row = { i + 1, new File(dir, SONGS[i]).getPath(), SONGS[i], "Album" + i, "Singer" + i };
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Recreated by setUp for every test.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;
	BluetoothDevice box;
	/**
	 * The very instance whose binder is handed to bindService, so tests can read its mediaPlayer,
	 * currentIndex and inCall directly.
	 */
	fmLauncherMusicService service;

	/**
	 * The condition is checked first, so one that already holds returns at once. Otherwise up to
	 * 1000 rounds run, each with a 5 ms real sleep and 10 ms of looper time: about 5 s real and 10
	 * s of looper time before "timed out" is thrown.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			if (done.call())
				return;
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Looper time only, with no real sleep; long spans such as 201000 ms jump past a track's end
	 * without waiting.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Before
	public void setUp() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		// The nanoTime remainder varies from run to run and is not zero-padded. For example, a
		// remainder of 12345678 gives 13912345678, while 12345 gives the shorter 13912345.
		String phone = "139" + System.nanoTime() % 100000000L;
		BackendStub.addUser(phone, "secret1", "Tester");

		// The bonded box is kept so tests can connect to it and drop it through MusicSessionTest.
		box = MusicSessionTest.bondBox();

		Songs.dir = java.nio.file.Files.createTempDirectory("songs").toFile();
		for (int i = 0; i < SONGS.length; i++) {
			// The files are empty; the app only needs them to exist, and the list test deletes one
			// to get the missing-file toast.
			new File(Songs.dir, SONGS[i]).createNewFile();
			Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + (i + 1));
			// The key is the content URI with the song's id. MediaInfo gives a 200000 ms duration
			// (3:20) and no preparation delay, which is why the service test idles 201000 ms to
			// pass a track's end.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
					new ShadowMediaPlayer.MediaInfo(200000, 0));
		}
		// "media" is the MediaStore authority, so the app's audio queries reach Songs.
		Robolectric.setupContentProvider(Songs.class, "media");
		// Android binds the local playback service; Robolectric hands out the binder it is given.
		service = Robolectric.setupService(fmLauncherMusicService.class);
		// The binder is registered for this component before the activity is built, so any bind to
		// the service returns this instance's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), fmLauncherMusicService.class), service.onBind(null));

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// An array is used so the callback and the await lambda can share a value that changes.
		final boolean[] done = { false };
		activity.phoneService.login(phone, "secret1", new RequestCallback() {
			public void onStartRequst() {}
			public void onResult(boolean ok, int code, String msg, String out) { done[0] = true; }
		});
		await(() -> done[0]);
		assertTrue(activity.phoneService.isLoggedIn());
	}

	/** The box, behind the device check: without a network the check keeps asking and gets no answer. */
	StandInBox connectBox() throws Exception {
		// Taking the network away first means the device check started by connect stays
		// outstanding, so the box stays linked while the check waits.
		offline(activity);
		player().getBluzDevice().connect(box);
		// hasPendingCmd is true while the check's command has gone unanswered; waiting for it
		// makes sure the check has started before the test goes on.
		await(() -> activity.isBtConnected() && player().hasPendingCmd());
		// The cast holds only when the device's IO is a StandInBox.
		return (StandInBox) player().getBluzDevice().getIO();
	}

	public static void offline(Context c) {
		// Both mobile and Wi-Fi are set to DISCONNECTED and not connected, so anything asking
		// ConnectivityManager sees no network.
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, false));
	}

	MusicSession player() {
		return activity.bluetoothManager.getPlayer();
	}

	/**
	 * 100 ms of looper time lets the fragment transaction run before visibility is checked.
	 */
	MusicBoxFragment openMusic() throws Exception {
		activity.onMusicClick();
		idle(100);
		assertTrue(activity.musicFragment.isVisible());
		return activity.musicFragment;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// here.
		assertTrue(root.findViewById(id).performClick());
	}

	static int imageOf(View root, int id) {
		// Reports the resource id the shadow drawable was created from, which is how the tests
		// tell icon states apart.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int color(TextView v) {
		return v.getCurrentTextColor();
	}

	/** Titles in list order and the letter headers shown. */
	static String rows(ListView list) {
		// Each row is inflated fresh with a null convertView. A visible header adds "[X]" before
		// the title, giving output such as "[A]Apple;安静;".
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.catalog).getVisibility() == View.VISIBLE)
				b.append('[').append(text(row, R.id.catalog)).append(']');
			b.append(text(row, R.id.textView1)).append(';');
		}
		return b.toString();
	}

	@Test
	public void hostScreenSwitchesPagesAndGoesBack() throws Exception {
		connectBox();
		MusicBoxFragment f = openMusic();
		View root = f.getView();
		// The voltage comes from the connected box, so waiting for it also shows the host screen
		// has received box data.
		await(() -> text(root, R.id.comm_title_voltage).equals("12.4V"));
		assertEquals("频率", text(root, R.id.comm_title_middle));
		assertEquals(R.drawable.fmlauncher_bottom_fmicon1, imageOf(root, R.id.pagebtn1_fmfreq));
		click(root, R.id.pagebtn3_musiclist);
		assertEquals("音乐列表", text(root, R.id.comm_title_middle));
		assertEquals(R.drawable.fmlauncher_bottom_musicicon1, imageOf(root, R.id.pagebtn3_musiclist));
		click(root, R.id.pagebtn2_playpause);
		assertEquals("音乐播放", text(root, R.id.comm_title_middle));
		assertEquals(View.GONE, root.findViewById(R.id.fmlauncher_bottom_title).getVisibility());
		// Back from the player page returns to the list page rather than leaving; the left title
		// button then returns to the FM page, and the second back leaves the fragment.
		f.onBackPressed();
		assertEquals("音乐列表", text(root, R.id.comm_title_middle));
		click(root, R.id.comm_title_left);
		assertEquals("频率", text(root, R.id.comm_title_middle));
		f.onBackPressed();
		idle(100);
		assertFalse(f.isVisible());
	}

	@Test
	public void fmButtonsAndDialTuneTheBoxAndWrap() throws Exception {
		StandInBox b = connectBox();
		View fm = openMusic().fmView.view;
		// The box reports frequency in tenths, so 87.5 on screen is 875 on the box.
		await(() -> text(fm, R.id.fmlauncher_freqvalue).equals("87.5"));
		click(fm, R.id.fmlauncher_freq_add);
		assertEquals("87.6", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 876);
		// Two steps down from 87.6 reach 87.5 and then wrap to 108.0; one step up from 108.0 wraps
		// back to 87.5.
		click(fm, R.id.fmlauncher_freq_del);
		click(fm, R.id.fmlauncher_freq_del);
		assertEquals("108.0", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 1080);
		click(fm, R.id.fmlauncher_freq_add);
		assertEquals("87.5", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 875);

		// a quarter turn of the dial, clockwise from the right: 206 / 4 steps up
		View dial = fm.findViewById(R.id.myRotatView);
		// On a 200 by 200 dial the centre is (100, 100), and the finger moves from the right edge
		// to the bottom, a clockwise quarter turn in screen coordinates. 92.6 - 87.5 = 5.1, so 51
		// steps of 0.1.
		drag(dial, 200, 200, 100, 100, 200);
		assertEquals("92.6", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 926);

		// a wider dial turns about the disc's centre, drawn in the middle: another quarter turn
		drag(dial, 400, 200, 200, 100, 100);
		// On the 400 px wide dial the centre is (200, 100), so going from (200, 200) to (100, 100)
		// is bottom to left, another clockwise quarter. Again 51 steps: 92.6 + 5.1 = 97.7.
		assertEquals("97.7", text(fm, R.id.fmlauncher_freqvalue));
	}

	/** Measures the dial at the given width and 200 px high, then drags a finger across it. */
	static void drag(View dial, int width, float fromX, float fromY, float toX, float toY) {
		// The dial is only measured, not laid out, so its size during the drag comes from these
		// specs.
		dial.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void listShowsPhoneSongsByInitialAndPlaysThem() throws Exception {
		connectBox();
		MusicBoxFragment f = openMusic();
		click(f.getView(), R.id.pagebtn3_musiclist);
		View page = f.listView.rootView;
		ListView list = (ListView) page.findViewById(R.id.listView1);
		// Tab 1 is the phone's own songs; the await then requires mode 0 and all five songs
		// listed.
		click(page, R.id.fmlaucher_music_tab1);
		await(() -> player().getMode() == 0 && list.getAdapter().getCount() == 5);
		// Chinese titles fall under the same letters as Latin ones, only the first row of each
		// letter shows a header, and the title starting with a digit goes last under '#'.
		assertEquals("[A]Apple;安静;[B]北京;[Y]夜曲;[#]7 Years;", rows(list));
		assertEquals(View.VISIBLE, page.findViewById(R.id.fast_scroller).getVisibility());

		View bar = page.findViewById(R.id.fast_scroller);
		// Laid out 20 px wide and 270 px high; a press at y = 15 is expected to show "B" in the
		// bubble, and releasing hides the bubble again.
		bar.layout(0, 0, 20, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 15, 0));
		assertEquals("B", text(page, R.id.fast_position));
		assertEquals(View.VISIBLE, page.findViewById(R.id.fast_position).getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 15, 0));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fast_position).getVisibility());

		// Position 3 in the sorted list is 夜曲, and the service index equals the list position, so
		// currentIndex becomes 3.
		list.performItemClick(null, 3, 3);
		await(() -> service.mediaPlayer != null && service.mediaPlayer.isPlaying() && service.currentIndex == 3);
		assertEquals("夜曲.mp3", f.service.getTitle());
		await(() -> f.listView.localAdapter.getView(3, null, list).findViewById(R.id.textView1).getBackground() != null
				&& ((android.graphics.drawable.ColorDrawable) f.listView.localAdapter.getView(3, null, list)
						.findViewById(R.id.textView1).getBackground()).getColor() == activity.getResources().getColor(R.color.list_item_selected));

		// With 北京's file gone, tapping its row (position 2) only shows a toast; the service stays
		// on index 3.
		new File(Songs.dir, "北京.mp3").delete();
		list.performItemClick(null, 2, 2);
		idle(100);
		assertEquals("当前音频文件不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(3, service.currentIndex);
	}

	@Test
	public void boxTabsFollowTheMediaAndPlayOnTheBox() throws Exception {
		StandInBox b = connectBox();
		MusicBoxFragment f = openMusic();
		click(f.getView(), R.id.pagebtn3_musiclist);
		View page = f.listView.rootView;
		ListView list = (ListView) page.findViewById(R.id.listView1);
		TextView card = (TextView) page.findViewById(R.id.fmlaucher_music_tab2);
		TextView usb = (TextView) page.findViewById(R.id.fmlaucher_music_tab3);
		// Without a tab click the list shows the card's three songs, as the box reports them. Its
		// tab takes the highlight colour, USB stays black, and the fast scroller is hidden for box
		// lists.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Highway;Night Drive;Rain;", rows(list));
		assertEquals(activity.getResources().getColor(R.color.tab_text_force), color(card));
		assertEquals(Color.BLACK, color(usb));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fast_scroller).getVisibility());

		list.performItemClick(null, 1, 1);
		// List position 1 plays box song 2, so box song numbers are one above list positions.
		await(() -> b.song[0] == 2 && player().getPlayingEntry().index == 2);

		click(page, R.id.fmlaucher_music_tab3);
		// The USB tab switches the box to mode 2, which lists two songs.
		await(() -> player().getMode() == 2 && list.getAdapter().getCount() == 2);
		assertEquals("Sunrise;Open Road;", rows(list));

		// Removing the card greys and disables its tab and empties cardItems, while the USB tab
		// stays usable.
		b.card = 0;
		await(() -> !card.isEnabled());
		assertEquals(activity.getResources().getColor(android.R.color.darker_gray), color(card));
		assertTrue(f.cardItems.isEmpty());
		assertTrue(usb.isEnabled());
	}

	@Test
	public void playerControlsTheBoxAndTheLocalService() throws Exception {
		StandInBox b = connectBox();
		MusicBoxFragment f = openMusic();
		click(f.getView(), R.id.pagebtn2_playpause);
		View p = f.getView();
		await(() -> text(p, R.id.launcher_music_song_name).equals("Highway"));
		assertEquals("Box Band", text(p, R.id.launcher_music_song_user));
		click(p, R.id.fmlauncher_music_play);
		await(() -> b.playing && imageOf(p, R.id.fmlauncher_music_play) == R.drawable.fmlauncher_music_pause_btn);
		click(p, R.id.fmlauncher_music_next);
		await(() -> text(p, R.id.launcher_music_song_name).equals("Night Drive"));
		click(p, R.id.fmlauncher_music_pre);
		await(() -> text(p, R.id.launcher_music_song_name).equals("Highway"));
		// The end time 03:10 is the current box song's length as the box reports it.
		await(() -> text(p, R.id.fmlauncher_time_end).equals("03:10"));

		SeekBar volume = (SeekBar) p.findViewById(R.id.fmlauncher_volumseekbar);
		volume.setProgress(5);
		// setProgress from code does not call onStopTrackingTouch, so it is called by hand; the
		// volume is sent to the box only then.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		await(() -> b.volume == 5 && text(p, R.id.fmlauncher_volumText).equals("5"));
		// Mute sets the box's mute flag to 1 and shows 0 as the volume.
		click(p, R.id.fmlauncher_volum);
		await(() -> imageOf(p, R.id.fmlauncher_volum) == R.drawable.findcar2_volummutebtn);
		assertEquals(1, b.mute);
		assertEquals("0", text(p, R.id.fmlauncher_volumText));

		// mode 0: the phone's own songs through the local service
		player().getBluzManager().setMode(0);
		// playTrack indexes the app's sorted list, in which Apple comes first.
		f.service.playTrack(0);
		await(() -> player().getMode() == 0 && text(p, R.id.launcher_music_song_name).equals("Apple"));
		assertEquals("Album1", text(p, R.id.launcher_music_song_album));
		assertEquals("Singer1", text(p, R.id.launcher_music_song_user));
		assertEquals(R.drawable.fmlauncher_music_pause_btn, imageOf(p, R.id.fmlauncher_music_play));
		click(p, R.id.fmlauncher_music_next);
		assertEquals(1, service.currentIndex);
		// Next from 0 gives 1; previous twice from 1 gives 0 and then wraps to the last index, 4.
		click(p, R.id.fmlauncher_music_pre);
		click(p, R.id.fmlauncher_music_pre);
		assertEquals(4, service.currentIndex);
		// In mode 0 the play button pauses the local MediaPlayer directly, before any looper time
		// passes.
		click(p, R.id.fmlauncher_music_play);
		assertFalse(service.mediaPlayer.isPlaying());
		await(() -> imageOf(p, R.id.fmlauncher_music_play) == R.drawable.fmlauncher_music_play_btn);
	}

	boolean pref(String key, int value) {
		// The stored value must be an Integer equal to value; a value saved as another type never
		// matches. For example, pref(key, (byte) 0x81) looks for the int -127.
		return Integer.valueOf(value).equals(PreferenceUtil.getPreference(activity, key, 0));
	}

	View openEq(View player) {
		click(player, R.id.fmlauncher_eqset);
		idle(100);
		// The dialog fragment is looked up by its class name as tag, which is how it must be shown
		// for this to find it.
		EqualizerDialogFragment eq = (EqualizerDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(EqualizerDialogFragment.class.getName());
		assertTrue(eq.getDialog().isShowing());
		return eq.dialogView;
	}

	static boolean on(View root, int id) {
		return ((SwitchButton) root.findViewById(id)).isChecked();
	}

	@Test
	public void eqSetsTheBoxSoundAndReopensAsSaved() throws Exception {
		StandInBox b = connectBox();
		MusicBoxFragment f = openMusic();
		click(f.getView(), R.id.pagebtn2_playpause);
		View d = openEq(f.getView());
		// With the switch off, the effect buttons start disabled.
		assertFalse(on(d, R.id.fmlauncher_eqswitch));
		assertFalse(d.findViewById(R.id.fmlauncher_eq1).isEnabled());
		click(d, R.id.fmlauncher_eqswitch);
		assertTrue(d.findViewById(R.id.fmlauncher_eq1).isEnabled());
		click(d, R.id.fmlauncher_eq1);
		click(d, R.id.fmlauncher_eq6);
		// Choosing eq1 and then eq6 is expected to send mode 2 with option byte 0x81 to the box
		// and save both values.
		await(() -> b.daeMode == 2 && b.daeOption == (byte) 0x81);
		assertTrue(pref("key_dae_mode", 2) && pref("key_dae_type", (byte) 0x81));

		// the box changes its sound options itself: they are saved and the dialog reopens with them
		ShadowDialog.getLatestDialog().dismiss();
		idle(100);
		// The option is changed on the box side; the app must save it, and reopening the dialog
		// then shows eq3 and eq4 on while eq1 and eq6 are off.
		b.daeOption = 0x30;
		await(() -> pref("key_dae_type", 0x30));
		d = openEq(f.getView());
		assertTrue(on(d, R.id.fmlauncher_eqswitch) && on(d, R.id.fmlauncher_eq3) && on(d, R.id.fmlauncher_eq4));
		assertFalse(on(d, R.id.fmlauncher_eq1) || on(d, R.id.fmlauncher_eq6));
		// Turning the switch off sends mode 0 and disables the effect buttons again.
		click(d, R.id.fmlauncher_eqswitch);
		await(() -> b.daeMode == 0);
		assertTrue(pref("key_dae_mode", 0));
		assertFalse(d.findViewById(R.id.fmlauncher_eq3).isEnabled());

		// the link drops with the dialog open: the switch still works and is saved
		MusicSessionTest.drop(box);
		// After the drop the player has no manager, so the next clicks cannot reach a box and only
		// the preferences change.
		await(() -> player().getBluzManager() == null);
		click(d, R.id.fmlauncher_eqswitch);
		assertTrue(pref("key_dae_mode", 2));
		click(d, R.id.fmlauncher_eqswitch);
		assertTrue(pref("key_dae_mode", 0));
	}

	@Test
	public void localServiceFollowsCallsFocusCommandsAndMediaButtons() throws Exception {
		MusicServiceClient client = activity.bluetoothManager.serviceClient;
		// loadTracks fills the application's music list from Songs; the await waits for all five.
		client.loadTracks(null);
		await(() -> ((myApplication) activity.getApplication()).getMusicList().size() == 5);
		// In the sorted list, index 1 is 安静.mp3.
		client.playTrack(1);
		idle(10);
		assertTrue(client.isPlaying());
		assertEquals("安静.mp3", client.getTitle());
		// reduce((a, c) -> c) keeps the last a2dpmusic_change broadcast, whose musicIndex must
		// match the track just started.
		Intent told = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "a2dpmusic_change".equals(i.getAction())).reduce((a, c) -> c).get();
		assertEquals(1, told.getIntExtra("musicIndex", -1));

		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call followed by off-hook pauses playback; returning to idle resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
		assertFalse(client.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(client.isPlaying());

		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(client.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(client.isPlaying());

		// The service-command broadcast and the media-button broadcasts move the same index: next
		// takes 1 to 2, and previous takes it back to 1.
		activity.sendBroadcast(new Intent("com.bluetooth.music.musicservicecommand").putExtra("command", "next"));
		idle(10);
		assertEquals(2, client.getCurrentIndex());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
		idle(10);
		assertEquals(1, client.getCurrentIndex());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)));
		idle(10);
		assertFalse(client.isPlaying());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
		idle(10);
		assertTrue(client.isPlaying());

		// 201000 ms passes the 200000 ms length of track 1, so playback moves on to index 2 and
		// keeps playing.
		idle(201000);
		assertEquals(2, client.getCurrentIndex());
		assertTrue(client.isPlaying());

		// After a permanent focus loss, even a play command leaves playback paused.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(client.isPlaying());
		activity.sendBroadcast(new Intent("com.bluetooth.music.musicservicecommand").putExtra("command", "play"));
		idle(10);
		assertFalse(client.isPlaying());

		// destroyed while paused: the player is released and calls are no longer heard
		MediaPlayer player = service.mediaPlayer;
		// onDestroy must release the MediaPlayer, which the shadow reports as END. It must also
		// stop listening to calls, so a later ringing state leaves inCall false.
		service.onDestroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(service.inCall);
	}

	public static String rowState(ListView list, int i) {
		return text(list.getAdapter().getView(i, null, list), R.id.deviceState);
	}

	/** The pairing list, as the home screen's Bluetooth icon opens it, once it lists the box. */
	public static ListView pairingList(MainActivity activity) throws Exception {
		// The list is expected to show exactly one row, the box bonded in setUp.
		activity.openBtPairList();
		idle(100);
		ListView list = (ListView) activity.musicListFragment.getView().findViewById(R.id.fmlauncher_devlist);
		await(() -> list.getAdapter().getCount() == 1);
		return list;
	}

	public static boolean tipSpoken(Context c) {
		// The tip counts as spoken when a SpeechSynthesizer log line equals the tip string.
		String tip = c.getString(R.string.findcar2_bt_disconnect_tips);
		return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> tip.equals(l.msg));
	}

	@Test
	public void pairingListConnectsAndDisconnectsTheBox() throws Exception {
		// The network is taken away first so the device check stays pending and the box stays
		// linked.
		offline(activity);
		ListView list = pairingList(activity);
		assertEquals("ADWS_ZZX", text(list.getAdapter().getView(0, null, list), R.id.deviceName));
		assertEquals("未连接", rowState(list, 0));
		// Tapping the row connects; the disconnect button asks for confirmation, and only the
		// positive button drops the link.
		list.performItemClick(null, 0, 0);
		await(() -> rowState(list, 0).equals("已连接"));
		assertTrue(activity.isBtConnected());
		View button = list.getAdapter().getView(0, null, list).findViewById(R.id.disconncectBtn);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> rowState(list, 0).equals("未连接"));
		assertFalse(activity.isBtConnected());
		// a discovery report without a device adds no row
		activity.musicListFragment.addDevice(null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void linkDroppingAsItComesUpLeavesTheAppRunningAndTheTipFollows() throws Exception {
		ListView list = pairingList(activity);
		list.performItemClick(null, 0, 0);
		await(() -> rowState(list, 0).equals("已连接") && activity.isBtConnected());
		MusicSessionTest.drop(box);
		// No tip by 2900 ms after the drop, but one by 3100 ms, so the tip's delay lies between
		// the two.
		idle(2900);
		assertFalse(activity.isBtConnected() || tipSpoken(activity));
		idle(200);
		assertTrue(tipSpoken(activity));
	}

	@Test
	public void pairingListRetriesAFailingDeviceThenOffersSettings() throws Exception {
		// A second bonded device that the tap is expected to fail to connect.
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(other).setName("Speaker");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(box, other)));
		activity.openBtPairList();
		idle(100);
		ListView list = (ListView) activity.musicListFragment.getView().findViewById(R.id.fmlauncher_devlist);
		await(() -> list.getAdapter().getCount() == 2);
		// Bonded devices come from a HashSet, so the row order is not fixed; the Speaker row is
		// found by name.
		int row = text(list.getAdapter().getView(0, null, list), R.id.deviceName).equals("Speaker") ? 0 : 1;
		list.performItemClick(null, row, row);
		// A failed connection gives a toast and a dialog that offers the Bluetooth settings;
		// accepting starts ACTION_BLUETOOTH_SETTINGS and the row still reads not connected.
		await(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("找不到或无法连接设备，是否打开蓝牙设置？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("未连接", rowState(list, row));
	}

	@Test
	public void unqualifiedBoxIsDisconnectedAndTheMusicBoxRefused() throws Exception {
		// Mounted external storage lets the refusal be written to a log file under
		// ifengstar/btleg.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The network stays up here, so the device check gets its answer and refuses the box.
		player().getBluzDevice().connect(box);
		String refused = activity.getString(R.string.btdev_unvalidity);
		// The toast is the refusal text followed by a bracketed code, and the same text is the
		// only content of the single log file.
		await(() -> (refused + "[439041101]").equals(ShadowToast.getTextOfLatestToast()));
		await(() -> !activity.isBtConnected());
		File[] logs = new File(android.os.Environment.getExternalStorageDirectory(), "ifengstar/btleg").listFiles();
		assertEquals(1, logs.length);
		assertEquals(refused + "[439041101]", new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8").trim());
		// Once refused, opening the music box shows the plain refusal text and adds no fragment.
		activity.onMusicClick();
		idle(100);
		assertFalse(activity.musicFragment.isAdded());
		assertEquals(refused, ShadowToast.getTextOfLatestToast());

		// linked again, the box is checked again and refused again
		player().getBluzDevice().connect(box);
		// Reconnecting runs the check again, which writes a second log file.
		await(() -> logs[0].getParentFile().listFiles().length == 2);
	}

	@Test
	public void voiceScreensPauseTheMusicAndRestoreIt() throws Exception {
		StandInBox b = connectBox();
		player().getMusicManager().play();
		await(() -> player().isPlaying());
		// Opening the voice book switches the playing box to mode 0; cancelling the voice screen
		// puts it back in mode 1.
		activity.openVoiceBook();
		await(() -> b.mode == 0 && player().getMode() == 0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		await(() -> b.mode == 1 && player().getMode() == 1);

		// paused on the box: it is left in mode 0
		player().getMusicManager().play();
		await(() -> !player().isPlaying());
		activity.openVoiceBook();
		await(() -> player().getMode() == 0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// 2000 ms is given for any delayed restore; a box that was paused stays in mode 0.
		idle(2000);
		assertEquals(0, b.mode);

		// mode 0: the phone's own playback is paused and resumed
		MusicServiceClient client = activity.bluetoothManager.serviceClient;
		client.loadTracks(null);
		await(() -> ((myApplication) activity.getApplication()).getMusicList().size() == 5);
		client.playTrack(0);
		idle(10);
		// In mode 0 the local playback is paused as the voice screen opens and resumed as soon as
		// its result comes back.
		activity.openVoiceBook();
		assertFalse(client.isPlaying());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(client.isPlaying());
	}

	static MusicEntry keyed(String key) {
		// Only the catalog key is set, which is all SortKeyComparator is given to compare here.
		MusicEntry e = new MusicEntry();
		e.setCatalogKey(key);
		return e;
	}

	@Test
	public void sortKeysPutAtFirstAndHashLastAndTieWhenEqual() {
		// '@' sorts before letters, '#' after them, letters in order, and equal keys compare as 0,
		// including '@' with '@' and '#' with '#'.
		SortKeyComparator c = new SortKeyComparator();
		assertEquals(0, c.compare(keyed("#"), keyed("#")));
		assertEquals(0, c.compare(keyed("@"), keyed("@")));
		assertEquals(0, c.compare(keyed("B"), keyed("B")));
		assertTrue(c.compare(keyed("@"), keyed("A")) < 0 && c.compare(keyed("A"), keyed("@")) > 0);
		assertTrue(c.compare(keyed("Z"), keyed("#")) < 0 && c.compare(keyed("#"), keyed("Z")) > 0);
		assertTrue(c.compare(keyed("A"), keyed("B")) < 0);
	}
}
