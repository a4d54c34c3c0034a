/*
 * Checks the tracking service once it is created. It should pull its settings from BackendStub and
 * point ServerConfig at the UDP stub. It should copy the last network location into SavedLocation
 * and, after a login through SdkManager, report the queued destination. The clock is stepped in
 * stages so each job has run before its result is read.
 */
package com.ifengstar.app;

import static com.android.ifs.SdkManagerTest.await;
import static com.android.ifs.SdkManagerTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.android.ifs.SdkManager;
import com.hk.galraria.client.ProviderSettings;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.device.SavedLocation;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.stub.UdpStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The tracking service: target config, network location mirror, and the destination after login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ifengstarServiceTest {

	@Test
	public void serviceAppliesTargetConfigMirrorsLocationAndFetchesDestinationAfterLogin() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		// The last known network fix is set before the service is created, so it is there when the
		// service reads it.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		ServiceController<ifengstarService> controller = Robolectric.buildService(ifengstarService.class).create();
		ProviderSettings settings = controller.get().apiClient.getSettings();
		// 200 ms of clock lets the service start; await then waits until the call-centre setting
		// has arrived.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		await(() -> "075512345678".equals(settings.getSetting("callCenterPhone", "")));
		assertEquals("127.0.0.1", ServerConfig.getHost());
		// Both assertions compare with UdpStub.start(), so they hold only if it gives the same
		// port on each call.
		assertEquals(UdpStub.start(), ServerConfig.getPort());
		assertEquals(String.valueOf(UdpStub.start()), settings.getSetting("udp_port", ""));

		// Six seconds of clock lets the location copy run before SavedLocation is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		SavedLocation saved = new SavedLocation(context);
		assertTrue(saved.isLocationEnabled());
		assertEquals(114.06, saved.getLongitude(), 1e-9);

		List<String> pois = new ArrayList<String>();
		SdkManager sdk = new SdkManager(context, (type, status, d) -> {
			// Only type 2 reports are kept; the test expects the destination's name among them.
			if (type == 2)
				pois.add(status);
		});
		BackendStub.addUser("13900000011", "pw", "Fay");
		// The destination is queued before login so it is there to fetch once the user is in.
		BackendStub.queueDestination("13900000011", 113.9, 22.6, "Home", "");
		assertTrue(call(cb -> sdk.login("13900000011", "pw", cb)).ok);
		await(() -> !pois.isEmpty());
		assertTrue(pois.get(0).contains("Home"));
		// Destroying the controller stops the service once the checks are done.
		controller.destroy();
	}
}
