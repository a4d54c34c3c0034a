/*
 * Exercises NaviDialog, the countdown dialog shown when a destination arrives. The destination
 * arrives either through a destination queued on BackendStub and delivered by starting
 * ifengstarService, or written directly into ProviderSettings under navi_poi_info. The OK button's
 * label counts down from 9, one step per second. When it runs out, the dialog either starts the
 * installed map app with the coordinates or, for an expired destination, only closes. Other cases
 * check that an address with unusable coordinates is still shown, and that without a map app the
 * button is unclickable while cancel closes the dialog.
 */
package com.jalretix.ui.navi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.hk.galraria.client.ProviderSettings;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.ifengstar.app.ifengstarService;
import com.jalretix.ui.mapsearch.MainRun;
import com.jalretix.ui.navi.NaviAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaviDialogTest {
	private MainActivity a;

	@Before
	public void reset() {
		NaviAppManager.instance = null;
	}

	private NaviDialog dialog() throws Exception {
		// The dialog is added some time after the destination is delivered, so this polls up to
		// 250 times, idling between checks. It returns null if the dialog never appears.
		for (int i = 0; i < 250 && find() == null; i++) {
			MainRun.idle(20);
		}
		return find();
	}

	private NaviDialog find() {
		return (NaviDialog) a.getSupportFragmentManager().findFragmentByTag(NaviDialog.class.getName());
	}

	private Button ok() {
		return (Button) find().getDialog().findViewById(R.id.buttonOk);
	}

	/** A destination as the server poll stores it, the way SdkManager's event 2 picks it up. */
	private void receive(String expired) {
		// The JSON is built by hand, and expired is passed as a string: "1" for the case that only
		// closes and "0" for the live one.
		new ProviderSettings(a).setConfig("navi_poi_info", "{\"type\":\"1\",\"lng\":\"113.98\",\"lat\":\"22.54\","
				+ "\"address\":\"世界之窗\",\"time\":\"2026-12-16 10:00:00\",\"content\":\"\",\"expired\":\"" + expired + "\"}");
	}

	@Test
	public void receivedDestinationCountsDownThenNavigates() throws Exception {
		MainRun.install("com.autonavi.minimap");
		a = new MainRun().start();
		BackendStub.queueDestination(MainRun.PHONE, 113.98, 22.54, "世界之窗", "老地方见");
		Robolectric.buildService(ifengstarService.class).create();
		NaviDialog d = dialog();
		assertTrue(d.titleView.getText().toString().startsWith("收到目的地:世界之窗\r\n签名:老地方见\r\n时间:"));
		assertEquals("导航(9)", ok().getText().toString());
		MainRun.advance(1000);
		assertEquals("导航(8)", ok().getText().toString());
		// The 1000 already advanced plus these 9000 run the countdown out, so the dialog starts
		// navigation and dismisses itself.
		MainRun.advance(9000);
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", navi.getPackage());
		// Coordinates are written with six decimals, so 22.54 appears as 22.540000.
		assertTrue(navi.getDataString().contains("lat=22.540000&lon=113.980000"));
		assertNull(find());
	}

	@Test
	public void anExpiredDestinationOnlyCloses() throws Exception {
		MainRun.install("com.autonavi.minimap");
		a = new MainRun().start();
		receive("1");
		assertNotNull(dialog());
		MainRun.advance(10000);
		assertNull(find());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aDestinationWithoutCoordinatesStillShows() throws Exception {
		a = new MainRun().start();
		// Empty and non-numeric coordinates are passed on purpose; the address must still reach
		// the title.
		new NaviDialog().showNavi(a.getSupportFragmentManager(), "{\"lng\":\"\",\"lat\":\"x\",\"address\":\"世界之窗\"}");
		assertTrue(dialog().titleView.getText().toString().startsWith("收到目的地:世界之窗"));
	}

	@Test
	public void withoutMapAppGoIsOffAndCancelCloses() throws Exception {
		a = new MainRun().start();
		receive("0");
		NaviDialog d = dialog();
		assertEquals("无地图(9)", ok().getText().toString());
		// Without a map app the label changes and the OK button is made unclickable, so only
		// cancel acts.
		assertFalse(ok().isClickable());
		d.getDialog().findViewById(R.id.buttonno).performClick();
		MainRun.idle(20);
		assertNull(find());
	}
}
