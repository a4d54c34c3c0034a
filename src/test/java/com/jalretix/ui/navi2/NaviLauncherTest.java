/*
 * Checks NaviLauncher and NaviAppManager against the shadow package manager. With nothing
 * installed, no intent is started and the reported package is empty. After installs, each
 * supported package gets its own intent. The package that NaviAppManager reports changes when a
 * third package is installed, so its pick is not simply the first package installed.
 */
package com.jalretix.ui.navi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalretix.ui.mapsearch.MainRun;
import com.jalretix.ui.navi.NaviAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NaviLauncherTest {
	@Test
	public void eachInstalledMapAppGetsItsOwnNavigationIntent() {
		Application app = RuntimeEnvironment.getApplication();
		NaviLauncher launcher = new NaviLauncher(app);
		// The package is not installed yet, so the launch returns false and starts nothing.
		assertFalse(launcher.launchNavi("com.baidu.BaiduMap", 22.5, 113.9));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("", new NaviAppManager(app).getInstalledNaviPackage());

		MainRun.install("com.baidu.BaiduMap", "com.autonavi.minimap");
		assertEquals("com.baidu.BaiduMap", new NaviAppManager(app).getInstalledNaviPackage());
		MainRun.install("com.autonavi.xmgd.navigator");
		assertEquals("com.autonavi.xmgd.navigator", new NaviAppManager(app).getInstalledNaviPackage());

		assertTrue(launcher.launchNavi("com.baidu.BaiduMap", 22.5, 113.9));
		Intent baidu = shadowOf(app).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", baidu.getPackage());
		// The data string is passed as the assertion message so a failure shows the whole URI.
		assertTrue(baidu.getDataString(), baidu.getDataString().startsWith("bdapp://map/direction?destination=latlng:22.5,113.9|name:"));

		assertTrue(launcher.launchNavi("com.autonavi.minimap", 22.5, 113.9));
		Intent amap = shadowOf(app).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", amap.getPackage());
		assertEquals("androidamap://navi?sourceApplication=appname&lat=22.500000&lon=113.900000&dev=1&style=2", amap.getDataString());
		// Repeats the launch under a German default locale, whose decimal comma would alter a
		// locale-dependent %f. The URI must equal the one built before.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			launcher.launchNavi("com.autonavi.minimap", 22.5, 113.9);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(amap.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());

		assertTrue(launcher.launchNavi("com.autonavi.xmgd.navigator", 22.5, 113.9));
		Intent xmgd = shadowOf(app).getNextStartedActivity();
		// This package is reached by action rather than package, and its data puts longitude
		// before latitude, the opposite of the two URIs above.
		assertEquals("com.autonavi.xmgd.action.NAVIGATOR", xmgd.getAction());
		assertEquals("NAVI:113.9,22.5", xmgd.getDataString());
	}
}
