/*
 * Runs SUActivity's spoken dialogue under Robolectric from a script of answers. start puts a
 * '|'-separated script into the iflytek.words system property before setup. talk advances the main
 * looper in 100 ms steps and records each change of the prompt text. Tests then check which
 * prompts appeared and what the activity returned: result code 100 with the chosen SuggestionInfo
 * under "data", or 101 after the left title control is tapped. The scripts cover choosing by
 * spoken number, cancelling and asking again, silence, unknown places, an out-of-range number,
 * tapping a row, and leaving right after create.
 */
package com.jalretix.ui2.speech.voicenavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.android.ifs.SdkManager;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SUActivityTest {
	private SUActivity activity;
	/**
	 * Filled by talk in display order; shared by the assertions and count.
	 */
	private final List<String> prompts = new ArrayList<>();

	/** Starts the screen as MainActivity.callNavi does, with the user's words for the stand-in. */
	private ActivityController<SUActivity> start(String words) {
		System.setProperty("iflytek.words", words);
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SUActivity.class);
		ActivityController<SUActivity> controller = Robolectric.buildActivity(SUActivity.class, intent).setup();
		activity = controller.get();
		return controller;
	}

	/** Runs the dialogue for up to the given seconds, keeping each prompt shown. */
	private void talk(int seconds) {
		// Each step moves the main looper 100 ms, so seconds * 10 steps cover the given time, and
		// the loop stops early once the activity finishes. A prompt is recorded only when it
		// differs from the last one, so a prompt held over many steps counts once, while the same
		// prompt shown again later is added again.
		for (int i = 0; i < seconds * 10 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String text = activity.understanderText.getText().toString();
			if (prompts.isEmpty() || !prompts.get(prompts.size() - 1).equals(text)) {
				prompts.add(text);
			}
		}
	}

	private String s(int id) {
		return activity.getString(id);
	}

	private SuggestionInfo chosen() {
		assertTrue(activity.isFinishing());
		// 100 marks a chosen destination, while leaving with no choice gives 101.
		assertEquals(100, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getParcelableExtra("data");
	}

	private String chosenKey() {
		return chosen().key;
	}

	@Test
	public void destinationThenNumberReturnsTheSuggestion() {
		start("导航到机场|二");
		talk(120);
		SuggestionInfo info = chosen();
		assertEquals("北京首都国际机场", info.key);
		// MainActivity hands the choice to NaviController, which starts the chosen navigation app
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		shadowOf(app.getPackageManager()).installPackage(amap);
		// Stores the package as the navigation choice so that NaviController builds that app's
		// URI.
		new SdkManager(app, null).setNaviPackageName(amap.packageName);
		assertTrue(new NaviController(app).startNavigation(info));
		String uri = shadowOf(app).getNextStartedActivity().getDataString();
		assertTrue(uri, uri.startsWith("androidamap://navi?") && uri.contains("&lat=40.07") && uri.contains("&lon=116.6"));
		assertEquals(s(R.string.voicenavi_answerNaviWhere), prompts.get(0));
		assertTrue(prompts.contains(activity.getString(R.string.voicenavi_searchPoiing, "机场")));
		assertTrue(prompts.contains(s(R.string.voicenavi_selpoiOrCancel)));
	}

	@Test
	public void cancelAsksAgainAndAWrongNumberIsRepeated() {
		start("去机场|取消|去天安门|八|一");
		talk(120);
		assertEquals("天安门", chosenKey());
		assertTrue(prompts.contains(s(R.string.voicenavi_ununderstander)));
		// The where-to prompt appears twice: at the start and again after the cancel.
		assertEquals(2, count(s(R.string.voicenavi_answerNaviWhere)));
	}

	@Test
	public void silenceAndUnknownPlacesArePromptedAgain() {
		start("|导航到|导航到月球|去机场||五|一");
		talk(200);
		assertEquals("深圳宝安国际机场", chosenKey());
		assertTrue(prompts.contains(s(R.string.voicenavi_answerNaviWhere_nosay)));
		assertTrue(prompts.contains(s(R.string.voicenavi_answerNaviWhereFaild)));
		assertTrue(prompts.contains(s(R.string.voicenavi_notSearch)));
		assertTrue(prompts.contains(s(R.string.voicenavi_selpoiOrCancel_nosay)));
		// "五" is past the two suggestions
		assertTrue(prompts.contains(s(R.string.voicenavi_ununderstander)));
	}

	@Test
	public void tappingARowReturnsIt() {
		start("导航到深圳");
		talk(20);
		ListView list = (ListView) activity.findViewById(R.id.poiListView);
		assertEquals(4, list.getAdapter().getCount());
		// Position 1 picks the second of the four rows.
		list.performItemClick(null, 1, 1);
		assertEquals("深圳站", chosenKey());
	}

	@Test
	public void nothingSaidLeavesWithoutADestination() {
		start("");
		talk(60);
		// With only silence the activity stays open, having asked once with the no-speech prompt.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.comm_title_left).performClick();
		assertEquals(101, shadowOf(activity).getResultCode());
		assertEquals(1, count(s(R.string.voicenavi_answerNaviWhere_nosay)));
	}

	@Test
	public void leavingBeforeTheEnginesStartDoesNotCrash() {
		System.setProperty("iflytek.words", "");
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), SUActivity.class);
		ActivityController<SUActivity> controller = Robolectric.buildActivity(SUActivity.class, intent).create();
		// The image_mk control is tapped after create alone, without the rest of setup, and the
		// destroy that follows must not throw.
		controller.get().findViewById(R.id.image_mk).performClick();
		controller.destroy();
	}

	private int count(String prompt) {
		// Counts exact matches among recorded prompts; talk has already collapsed back-to-back
		// repeats.
		int n = 0;
		for (String p : prompts) {
			if (p.equals(prompt)) {
				n++;
			}
		}
		return n;
	}
}
