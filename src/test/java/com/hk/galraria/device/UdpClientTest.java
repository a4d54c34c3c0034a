/*
 * Sends a UDP report to UdpStub and gets a long downlink back through UdpClient's listener. It
 * also checks the GPS time bytes, a locator stopped before its delayed start, and the screen-state
 * broadcasts. The UDP test points ServerConfig at the stub's local port before it builds the
 * client.
 */
package com.hk.galraria.device;

import static com.android.ifs.SdkManagerTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.UdpStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** UDP report and downlink against UdpStub, the GPS time block, and the screen monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdpClientTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void reportReachesServerAndDownlinkCommandReachesListener() throws Exception {
		ServerConfig.setHost("127.0.0.1");
		ServerConfig.setPort(UdpStub.start());
		UdpClient client = new UdpClient(context);
		List<String> commands = new CopyOnWriteArrayList<String>();
		client.setListener((cmd, text) -> commands.add(cmd + ":" + text));
		client.start();

		String json = "{\"msg\":\"车已停好\"}";
		// The stub decodes the report: ioType 1, the terminal id parsed from "12345", the device
		// code, type 5 and sub 1, and the JSON unchanged.
		assertTrue(client.sendIfConnected(0x100, json, "12345", "ABCDEFGH"));
		UdpStub.Report r = UdpStub.takeReport(5000);
		assertEquals(1, r.ioType);
		assertEquals(12345, r.terminalId);
		assertEquals("ABCDEFGH", r.deviceCode);
		assertEquals(5, r.type);
		assertEquals(1, r.sub);
		assertEquals(json, r.json);

		// 162 data bytes make the frame 170 (0xAA) long: escaped, and past 127.
		StringBuilder text = new StringBuilder("你好");
		// Two characters plus 158 copies of 'x' make 160 characters.
		while (text.length() < 160)
			text.append('x');
		assertTrue(UdpStub.sendDownlink(0x21, text.toString()));
		await(() -> !commands.isEmpty());
		// The listener gets the command as a decimal number, so 0x21 appears as "33", followed by
		// the full text.
		assertEquals(0x21 + ":" + text, commands.get(0));
		client.stop();
	}

	@Test
	public void gpsTimeIsSentInUtc() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(1704164645000L); // 2024-01-02 03:04:05 UTC
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The six bytes are year within century, month, day, hour, minute and second. They match
		// only if the time is taken in UTC and not in the local time zone.
		assertArrayEquals(new byte[] { 24, 1, 2, 3, 4, 5 }, new GpsLocationReader(lm).getTimeBytes());
	}

	@Test
	public void locatorStoppedBeforeItsDelayedStartNeverStarts() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The locator is stopped right away. Seven seconds of looper time then pass its delayed
		// start, and the location must still read as not enabled.
		new BaiduLocator(context).stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertFalse(new SavedLocation(context).isLocationEnabled());
	}

	@Test
	public void screenMonitorReportsOnOffAndUnlock() {
		// The screen is interactive at start, so the monitor reports "on" before any broadcast.
		shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		List<String> seen = new ArrayList<String>();
		ScreenStateMonitor monitor = new ScreenStateMonitor(context);
		monitor.startListening(new ScreenListener() {
			public void onScreenOn() {
				seen.add("on");
			}

			public void onScreenOff() {
				seen.add("off");
			}

			public void onUserPresent() {
				seen.add("unlock");
			}
		});
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling delivers the two broadcasts before the monitor stops listening, giving the order
		// on, off, unlock.
		shadowOf(Looper.getMainLooper()).idle();
		monitor.stopListening();
		assertEquals("[on, off, unlock]", seen.toString());
	}
}
