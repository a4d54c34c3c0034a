/*
 * Drives the navigation-app chooser end to end under Robolectric: a tap on the first home icon
 * opens NaviDialogFragment, and its list is checked before and after map packages are installed.
 * With nothing installed, row 1 shows its display label and a download button that opens a
 * download page. After two installs, the row names its package, and tapping its tick image stores
 * that package as the navigation choice and moves the checked drawable to that row. The confirm
 * button then starts SUActivity and removes the fragment, and the NaviAppManager singleton is left
 * holding the application context.
 */
package com.jalretix.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.mapsearch.MainRun;
import com.jalretix.ui2.speech.voicenavi.SUActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NaviDialogFragmentTest {
	private ListView list;

	@Before
	public void reset() {
		// Clears the shared singleton before each test so that a manager built by an earlier test
		// cannot carry its context or package state into this one.
		NaviAppManager.instance = null;
	}

	private View row(int pos) {
		// Asks the adapter for a new view each time, with no recycled view, so the row reflects
		// the current state after installs or clicks.
		return list.getAdapter().getView(pos, null, list);
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	private static int check(View row) {
		// Reads back, through the Robolectric shadow, the resource id the tick image's drawable
		// was created from, so tests can tell the checked drawable from the unchecked one.
		return shadowOf(((ImageView) row.findViewById(R.id.user_navi_baidu_iv)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void withoutMapAppsOffersDownloadsThenTicksTheChosenApp() throws Exception {
		MainActivity a = new MainRun().start();
		a.findViewById(R.id.main_body_icon1).performClick();
		MainRun.idle(20);
		FragmentManager fm = a.getSupportFragmentManager();
		NaviDialogFragment d = (NaviDialogFragment) fm.findFragmentByTag(NaviDialogFragment.class.getName());
		list = (ListView) d.getDialog().findViewById(R.id.navi_dialog_list_view);
		// The list holds three rows even before any map package is installed.
		assertEquals(3, list.getAdapter().getCount());
		View amap = row(1);
		assertEquals("高德地图", ((TextView) amap.findViewById(R.id.navi_name_tv)).getText().toString());
		assertEquals(View.VISIBLE, shown(amap, R.id.dialog_down_load_btn));
		assertEquals(View.GONE, shown(amap, R.id.user_navi_baidu_iv));
		amap.findViewById(R.id.dialog_down_load_btn).performClick();
		assertEquals("http://www.vendor.example/wap/download/mapApp?map=amap",
				shadowOf(a).getNextStartedActivity().getDataString());

		// The user installs two map apps; the rows show them and the tapped one is ticked.
		MainRun.install("com.baidu.BaiduMap", "com.autonavi.minimap");
		// Rebuilding the row after the install shows the package name instead of the display
		// label, and it hides the download button.
		amap = row(1);
		assertEquals("com.autonavi.minimap", ((TextView) amap.findViewById(R.id.navi_name_tv)).getText().toString());
		assertEquals(View.GONE, shown(amap, R.id.dialog_down_load_btn));
		assertEquals(R.drawable.comm_checkbox_n, check(amap));
		amap.findViewById(R.id.user_navi_baidu_iv).performClick();
		assertEquals("com.autonavi.minimap", a.phoneService.getNaviPackageName());
		assertEquals(R.drawable.comm_checkbox_p, check(row(1)));
		assertEquals(R.drawable.comm_checkbox_n, check(row(0)));
		// Row 2's package was not installed, so it still offers a download.
		assertEquals(View.VISIBLE, shown(row(2), R.id.dialog_down_load_btn));

		// The button goes on to voice navigation and closes the chooser.
		d.getDialog().findViewById(R.id.dialog_call_tv).performClick();
		MainRun.idle(20);
		assertEquals(SUActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNull(fm.findFragmentByTag(NaviDialogFragment.class.getName()));

		// The shared manager keeps the application, not the activity that first asked for it.
		Field context = NaviAppManager.class.getDeclaredField("context");
		context.setAccessible(true);
		assertSame(a.getApplicationContext(), context.get(NaviAppManager.instance));
	}
}
