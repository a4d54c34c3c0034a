package com.jalretix.ui.musicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** The music box jobs from MainActivity's start, against the stand-in box and the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MusicBoxTest {
	static final String[] SONGS = { "夜曲.mp3", "Apple.mp3", "北京.mp3", "7 Years.mp3", "安静.mp3" };

	/** The phone's media store: the songs above, as files in a temporary folder. */
	public static class Songs extends ContentProvider {
		static File dir;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			for (int i = 0; i < SONGS.length; i++) {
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

	ActivityController<MainActivity> controller;
	MainActivity activity;
	BluetoothDevice box;
	fmLauncherMusicService service;

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			if (done.call())
				return;
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		throw new AssertionError("timed out");
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Before
	public void setUp() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		String phone = "139" + System.nanoTime() % 100000000L;
		BackendStub.addUser(phone, "secret1", "Tester");

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		box = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(box).setName("ADWS_ZZX");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(box)));

		Songs.dir = java.nio.file.Files.createTempDirectory("songs").toFile();
		for (int i = 0; i < SONGS.length; i++) {
			new File(Songs.dir, SONGS[i]).createNewFile();
			Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + (i + 1));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
					new ShadowMediaPlayer.MediaInfo(200000, 0));
		}
		Robolectric.setupContentProvider(Songs.class, "media");
		// Android binds the local playback service; Robolectric hands out the binder it is given.
		service = Robolectric.setupService(fmLauncherMusicService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), fmLauncherMusicService.class), service.onBind(null));

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		final boolean[] done = { false };
		activity.phoneService.submitForm(phone, "secret1", new RequestCallback() {
			public void onStartRequst() {}
			public void onResult(boolean ok, int code, String msg, String out) { done[0] = true; }
		});
		await(() -> done[0]);
		assertTrue(activity.phoneService.isLoggedIn());
	}

	/** The box, behind the device check: without a network the check keeps asking and gets no answer. */
	StandInBox connectBox() throws Exception {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, false));
		player().getBluzDevice().connect(box);
		await(() -> activity.isBtConnected() && player().hasPendingCmd());
		return (StandInBox) player().getBluzDevice().getIO();
	}

	MusicSession player() {
		return activity.bluetoothManager.getPlayer();
	}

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
		assertTrue(root.findViewById(id).performClick());
	}

	static int imageOf(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int color(TextView v) {
		return v.getCurrentTextColor();
	}

	/** Titles in list order and the letter headers shown. */
	static String rows(ListView list) {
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
		await(() -> text(root, R.id.comm_title_voltage).equals("12.4V"));
		assertEquals("频率", text(root, R.id.comm_title_middle));
		assertEquals(R.drawable.fmlauncher_bottom_fmicon1, imageOf(root, R.id.pagebtn1_fmfreq));
		click(root, R.id.pagebtn3_musiclist);
		assertEquals("音乐列表", text(root, R.id.comm_title_middle));
		assertEquals(R.drawable.fmlauncher_bottom_musicicon1, imageOf(root, R.id.pagebtn3_musiclist));
		click(root, R.id.pagebtn2_playpause);
		assertEquals("音乐播放", text(root, R.id.comm_title_middle));
		assertEquals(View.GONE, root.findViewById(R.id.fmlauncher_bottom_title).getVisibility());
		f.onBackPressed();
		assertEquals("音乐列表", text(root, R.id.comm_title_middle));
		click(root, R.id.comm_title_left);
		assertEquals("频率", text(root, R.id.comm_title_middle));
		f.onBackPressed();
		idle(100);
		assertFalse(f.isVisible());
	}

	@Test
	public void fmButtonsTuneTheBoxAndWrap() throws Exception {
		StandInBox b = connectBox();
		View fm = openMusic().fmView.view;
		await(() -> text(fm, R.id.fmlauncher_freqvalue).equals("87.5"));
		click(fm, R.id.fmlauncher_freq_add);
		assertEquals("87.6", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 876);
		click(fm, R.id.fmlauncher_freq_del);
		click(fm, R.id.fmlauncher_freq_del);
		assertEquals("108.0", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 1080);
		click(fm, R.id.fmlauncher_freq_add);
		assertEquals("87.5", text(fm, R.id.fmlauncher_freqvalue));
		await(() -> b.fmFrequency == 875);
	}

	@Test
	public void listShowsPhoneSongsByInitialAndPlaysThem() throws Exception {
		connectBox();
		MusicBoxFragment f = openMusic();
		click(f.getView(), R.id.pagebtn3_musiclist);
		View page = f.listView.rootView;
		ListView list = (ListView) page.findViewById(R.id.listView1);
		click(page, R.id.fmlaucher_music_tab1);
		await(() -> player().getMode() == 0 && list.getAdapter().getCount() == 5);
		assertEquals("[A]Apple;安静;[B]北京;[Y]夜曲;[#]7 Years;", rows(list));
		assertEquals(View.VISIBLE, page.findViewById(R.id.fast_scroller).getVisibility());

		View bar = page.findViewById(R.id.fast_scroller);
		bar.layout(0, 0, 20, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 15, 0));
		assertEquals("B", text(page, R.id.fast_position));
		assertEquals(View.VISIBLE, page.findViewById(R.id.fast_position).getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 15, 0));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fast_position).getVisibility());

		list.performItemClick(null, 3, 3);
		await(() -> service.mediaPlayer != null && service.mediaPlayer.isPlaying() && service.currentIndex == 3);
		assertEquals("夜曲.mp3", f.service.getTitle());
		await(() -> f.listView.localAdapter.getView(3, null, list).findViewById(R.id.textView1).getBackground() != null
				&& ((android.graphics.drawable.ColorDrawable) f.listView.localAdapter.getView(3, null, list)
						.findViewById(R.id.textView1).getBackground()).getColor() == activity.getResources().getColor(R.color.list_item_selected));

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
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Highway;Night Drive;Rain;", rows(list));
		assertEquals(activity.getResources().getColor(R.color.tab_text_force), color(card));
		assertEquals(Color.BLACK, color(usb));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.fast_scroller).getVisibility());

		list.performItemClick(null, 1, 1);
		await(() -> b.song[0] == 2 && player().getPlayingEntry().index == 2);

		click(page, R.id.fmlaucher_music_tab3);
		await(() -> player().getMode() == 2 && list.getAdapter().getCount() == 2);
		assertEquals("Sunrise;Open Road;", rows(list));

		b.card = 0;
		await(() -> !card.isEnabled());
		assertEquals(activity.getResources().getColor(android.R.color.darker_gray), color(card));
		assertTrue(f.musicItems.isEmpty());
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
		await(() -> text(p, R.id.fmlauncher_time_end).equals("03:10"));

		SeekBar volume = (SeekBar) p.findViewById(R.id.fmlauncher_volumseekbar);
		volume.setProgress(5);
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		await(() -> b.volume == 5 && text(p, R.id.fmlauncher_volumText).equals("5"));
		click(p, R.id.fmlauncher_volum);
		await(() -> imageOf(p, R.id.fmlauncher_volum) == R.drawable.findcar2_volummutebtn);
		assertEquals(1, b.mute);
		assertEquals("0", text(p, R.id.fmlauncher_volumText));

		// mode 0: the phone's own songs through the local service
		player().getBluzManager().setMode(0);
		f.service.playTrack(0);
		await(() -> player().getMode() == 0 && text(p, R.id.launcher_music_song_name).equals("Apple"));
		assertEquals("Album1", text(p, R.id.launcher_music_song_album));
		assertEquals("Singer1", text(p, R.id.launcher_music_song_user));
		assertEquals(R.drawable.fmlauncher_music_pause_btn, imageOf(p, R.id.fmlauncher_music_play));
		click(p, R.id.fmlauncher_music_next);
		assertEquals(1, service.currentIndex);
		click(p, R.id.fmlauncher_music_pre);
		click(p, R.id.fmlauncher_music_pre);
		assertEquals(4, service.currentIndex);
		click(p, R.id.fmlauncher_music_play);
		assertFalse(service.mediaPlayer.isPlaying());
		await(() -> imageOf(p, R.id.fmlauncher_music_play) == R.drawable.fmlauncher_music_play_btn);
	}
}
