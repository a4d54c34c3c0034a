/*
 * Drives MainActivity under Robolectric against BackendStub, from launch through the home icons,
 * the warning screen, the account prompts, the second page and network loss. Each test sets the
 * API URL, fixes the GPS provider and Bluetooth adapter with setDevice, and builds the activity
 * through start. It then acts with click, back and pressOk, each of which runs the main looper's
 * due tasks before the next assertion. Most assertions check the fragment in R.id.main_bg, read by
 * shown(). Device state must be set before start, because setup() takes the activity through
 * resume at once.
 */
package com.hk.galraria.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ifs.SdkManagerTest;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.about.AboutFragment;
import com.jalretix.ui.account.AccountFragment;
import com.jalretix.ui.contacts.page.ContactsFragment;
import com.jalretix.ui.findcar2.CarFinderFragment;
import com.jalretix.ui.mapsearch.MapFragment;
import com.jalretix.ui.musicbox.BluetoothPairFragment;
import com.jalretix.ui.navi.NaviDialogFragment;
import com.jalretix.ui.reset.page.ResetFragment;
import com.jalretix.ui2.devwarn.DevWarnFragment;
import com.jalretix.ui2.main.MainFragment;
import com.jalretix.ui2.voicephonebook.bookvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The host's jobs from MainActivity's start, as the user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context context;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each request the activity makes goes to the backend stub.
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Changes only the shadows; a running activity sees the change when it next checks, which the
	 * warning test drives by stepping the clock.
	 */
	private void setDevice(boolean gps, boolean bluetooth) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
	}

	private void start(boolean gps, boolean bluetooth) {
		setDevice(gps, bluetooth);
		// setup() takes the activity through create, start and resume, so the state from setDevice
		// is what it reads on its first check.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Zero seconds runs only the tasks already due, without moving the clock.
		idle(0);
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_bg);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	/**
	 * Both the down and the up event are sent, so a handler acting on either one sees a full key
	 * press.
	 */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	/**
	 * Assumes the latest dialog is an AlertDialog with a positive button; any other dialog, or
	 * none at all, fails the cast or the call.
	 */
	private void pressOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	private void login(String phone) throws Exception {
		BackendStub.addUser(phone, "pw", "Tom");
		// SdkManagerTest.call waits on the callback-style login, so the login state can be checked
		// on the next line.
		SdkManagerTest.call(cb -> activity.phoneService.login(phone, "pw", cb));
		assertTrue(activity.phoneService.isLoggedIn());
	}

	@Test
	public void startShowsTheHomeScreenWhenLocationAndBluetoothAreOn() {
		start(true, true);
		assertTrue(shown() instanceof MainFragment);
		// With nobody logged in the title shows the not-logged-in text, which
		// homeIconsOpenTheirFeatures checks is replaced after login.
		assertEquals("未登录", ((TextView) activity.findViewById(R.id.comm_title_middle)).getText().toString());
		click(R.id.comm_title_btstate);
		assertTrue(shown() instanceof BluetoothPairFragment);
	}

	@Test
	public void warningScreenShowsWhatIsOffUntilAllIsWell() {
		start(false, false);
		assertTrue(shown() instanceof DevWarnFragment);
		// One second of clock lets the warning screen recheck the device and show its buttons;
		// each later idle(1) lets it pick up the state set just before.
		idle(1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.findcar2_btBtn).getVisibility());
		activity.findViewById(R.id.findcar2_btBtn).performClick();
		// The Bluetooth button asks the system to turn the adapter on and expects a result back.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// With Bluetooth on and location still off, only the location button should stay.
		setDevice(false, true);
		idle(1);
		assertTrue(activity.findViewById(R.id.findcar2_gpsBtn).isShown());
		assertFalse(activity.findViewById(R.id.findcar2_btBtn).isShown());
		activity.findViewById(R.id.findcar2_gpsBtn).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// A warning that was hidden comes back when it is needed again.
		setDevice(false, false);
		idle(1);
		assertTrue(activity.findViewById(R.id.findcar2_btBtn).isShown());

		// Once both are on, the warning screen gives way to the home screen.
		setDevice(true, true);
		idle(1);
		assertTrue(shown() instanceof MainFragment);
	}

	@Test
	public void homeFeaturesAskForLoginAndAValidBox() throws Exception {
		start(true, true);
		click(R.id.main_body_icon3);
		// While nobody is logged in, the car finder stays closed and a dialog appears; its OK
		// leads to the account screen.
		assertFalse(shown() instanceof CarFinderFragment);
		pressOk();
		assertTrue(shown() instanceof AccountFragment);

		back();
		// With btReady cleared, the box check answers with a toast instead and the home screen
		// stays.
		activity.btReady = false;
		click(R.id.main_body_icon3);
		assertEquals(activity.getString(R.string.btdev_unvalidity), ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MainFragment);
	}

	@Test
	public void homeIconsOpenTheirFeatures() throws Exception {
		start(true, true);
		login("13911110001");
		// Lets the screen update after the login callback, before the name and title are read.
		idle(0);
		assertTrue(((TextView) activity.findViewById(R.id.main_body_username)).getText().length() > 0);
		assertNotEquals("未登录", ((TextView) activity.findViewById(R.id.comm_title_middle)).getText().toString());

		click(R.id.main_body_icon1);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(NaviDialogFragment.class.getName()));

		click(R.id.main_body_icon2);
		assertEquals(bookvoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		click(R.id.main_body_icon3);
		assertTrue(shown() instanceof CarFinderFragment);
		// Each feature is popped off the back stack so the next icon is clicked from the home
		// screen.
		activity.getSupportFragmentManager().popBackStackImmediate();

		click(R.id.main_body_icon4);
		pressOk();
		assertTrue(shown() instanceof BluetoothPairFragment);
		activity.getSupportFragmentManager().popBackStackImmediate();

		click(R.id.main_body_icon5);
		assertTrue(shown() instanceof MapFragment);
		activity.getSupportFragmentManager().popBackStackImmediate();

		// Icon 6 opens the second page, where icon 10 places a call to the hotline.
		click(R.id.main_body_icon6);
		click(R.id.main_body_icon10);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + activity.phoneService.getHotline(), call.getDataString());

		click(R.id.main_body_icon8);
		assertTrue(shown() instanceof ContactsFragment);
		View page = shown().getView();
		// The contacts page is a web view loading the track list for the user's uid.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_webview)).getLastLoadedUrl().contains("/app/voipTrackList?uid="));
		back();
		assertTrue(shown() instanceof MainFragment);
	}

	@Test
	public void secondPageAboutResetAndBack() {
		start(true, true);
		click(R.id.main_body_icon6);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout2).getVisibility());

		click(R.id.main_body_icon7);
		assertTrue(shown() instanceof AboutFragment);
		assertTrue(((TextView) activity.findViewById(R.id.about_now_version)).getText().toString().endsWith("1.0"));
		click(R.id.comm_title_left);

		// A stored park time gives the reset something to clear; the empty string read afterwards
		// proves it ran.
		PreferenceUtil.putPreference(activity, PreferenceUtil.parkTimeKey, "2026-12-16 10:00");
		click(R.id.main_body_icon9);
		assertTrue(shown() instanceof ResetFragment);
		click(R.id.reset_button);
		pressOk();
		assertEquals("", PreferenceUtil.getPreference(activity, PreferenceUtil.parkTimeKey, ""));
		assertTrue(shown() instanceof MainFragment);

		// The first Back goes from the second page to the first; the second Back, on the home
		// page, asks to leave, and OK finishes the activity.
		back();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout1).getVisibility());
		back();
		pressOk();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkLossShowsThePrompt() {
		start(true, true);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi and mobile are both marked disconnected, so no network remains.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// The broadcast makes the activity check connectivity again; without it the changed
		// shadows would go unnoticed.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.netword_prompt).getVisibility());
		click(R.id.netword_prompt);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
