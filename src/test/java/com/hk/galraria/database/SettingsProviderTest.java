/*
 * Checks ProviderSettings through the manifest's SettingsProvider: the setting store and the
 * config store keep separate values, and a key observer is notified only by its own key.
 */
package com.hk.galraria.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hk.galraria.client.MessageObserver;
import com.hk.galraria.client.ProviderSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ProviderSettings through the manifest's SettingsProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsProviderTest {

	@Test
	public void globalAndMemoryKeepTheirOwnValuesAndAKeyObserverHearsOnlyItsKey() {
		ProviderSettings settings = new ProviderSettings(RuntimeEnvironment.getApplication());
		// navi_type has a provider default of "0", so the "unset" fallback is not used.
		assertEquals("0", settings.getSetting("navi_type", "unset"));
		settings.setSetting("hotline", "111");
		settings.setConfig("hotline", "222");
		// The third write overwrites the first in the setting store, and the config store keeps
		// its own value.
		settings.setSetting("hotline", "333");
		assertEquals("333", settings.getSetting("hotline", ""));
		assertEquals("222", settings.getConfig("hotline", ""));
		assertEquals("none", settings.getConfig("missing", "none"));

		List<Integer> heard = new ArrayList<Integer>();
		// The observer, registered with true for "loginstatus", gets a message with what 7 on its
		// handler. A config write to another key and a setting write to the same key bring
		// nothing; only the config write to "loginstatus" does, once.
		settings.registerObserver(true, new MessageObserver(7, new Handler(msg -> heard.add(msg.what))), "loginstatus");
		settings.setConfig("nickName", "Tom");
		settings.setSetting("loginstatus", "1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, heard.size());
		settings.setConfig("loginstatus", "1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, heard.size());
	}
}
