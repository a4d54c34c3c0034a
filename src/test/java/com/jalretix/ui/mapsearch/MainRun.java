/*
 * Brings MainActivity up as a logged-in user for the map tests. It points ServerConfig at
 * BackendStub and registers a user there, switches GPS and Bluetooth on through Robolectric
 * shadows, then builds the activity and logs in. Until the login callback fires it keeps pumping
 * the main looper. The idle method interleaves real sleeps with looper runs so replies from other
 * threads get processed, while advance only moves the paused looper's clock. The install method
 * registers package names with the shadow package manager so code that looks up installed apps
 * finds them.
 */
package com.jalretix.ui.mapsearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.voip.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.android.ifs.RequestCallback;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts MainActivity as a user who has logged in, with Bluetooth and GPS on, against the
 * backend stand-in; map apps are installed through Robolectric's package manager.
 */
public class MainRun {
	/**
	 * The same number is used to register the user and to log in, and the send form's phone field
	 * is later expected to hold it.
	 */
	public static final String PHONE = "13800000001";
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/**
	 * Each name gets a minimal PackageInfo whose ApplicationInfo carries the same package name;
	 * nothing else about the package is filled in.
	 */
	public static void install(String... packages) {
		for (String p : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = p;
			info.applicationInfo = new android.content.pm.ApplicationInfo();
			info.applicationInfo.packageName = p;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/**
	 * The order matters: the API URL and the user must exist before login, and the shadows are set
	 * before setup() so the activity sees GPS and Bluetooth on while it is created.
	 */
	public MainActivity start() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		BackendStub.addUser(PHONE, "123456", "tester");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		final AtomicBoolean done = new AtomicBoolean();
		activity.phoneService.login(PHONE, "123456", new RequestCallback() {
			public void onStartRequst() {
			}

			public void onResult(boolean succ, int code, String desc, String data) {
				done.set(true);
			}
		});
		// Waits at most 500 rounds of idle(20), so at least 10 s of real sleep; if the callback
		// never fires, the assertion below fails rather than hanging.
		for (int i = 0; i < 500 && !done.get(); i++) {
			idle(20);
		}
		assertTrue(activity.phoneService.isLoggedIn());
		return activity;
	}

	/**
	 * The looper is run before and after the sleep, so work posted by background threads during
	 * the sleep is handled before returning.
	 */
	public static void idle(int ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * No real time passes, so this only runs main-looper messages due within the given span;
	 * results from other threads are not waited for.
	 */
	public static void advance(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
