package com.jalretix.ui.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
	private MainActivity a;
	private MapFragment map;

	static void fix(Context c, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		MainRun.advance(1000);
	}

	/** Opens the map from the home screen and waits for it to load. */
	static MapFragment openMap(MainActivity a) throws Exception {
		a.findViewById(R.id.main_body_icon5).performClick();
		MainRun.idle(50);
		assertTrue(a.mapFragment.isVisible());
		assertTrue(a.mapFragment.locationReady);
		return a.mapFragment;
	}

	private LatLng target() {
		return map.baiduMap.getMapStatus().target;
	}

	private String shownAddress() throws Exception {
		MainRun.idle(20);
		return ((TextView) map.baiduMap.getInfoWindow().getView().findViewById(R.id.textView1)).getText().toString();
	}

	private void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void pickPointBySearchTapAndLocationThenSendIt() throws Exception {
		a = new MainRun().start();
		map = openMap(a);

		// The first fix centres the map and shows its address.
		fix(a, 22.54, 113.98);
		assertEquals(22.54, target().latitude, 1e-6);
		assertEquals(map.currentCity, shownAddress());
		assertTrue(map.currentCity.startsWith("深圳市"));
		// Later fixes leave the map alone until the my-location button is pressed.
		fix(a, 22.60, 114.02);
		assertEquals(22.54, target().latitude, 1e-6);
		a.findViewById(R.id.map_loc).performClick();
		fix(a, 22.60, 114.02);
		assertEquals(22.60, target().latitude, 1e-6);

		// Typing gives suggestions; choosing one moves the map and the marker there.
		map.searchInput.setText("机场");
		MainRun.idle(20);
		ListAdapter list = map.searchInput.getAdapter();
		assertEquals(2, list.getCount());
		int i = ((SuggestionInfo) list.getItem(0)).key.startsWith("深圳") ? 0 : 1;
		map.searchInput.getOnItemClickListener().onItemClick(null, null, i, i);
		assertEquals(22.645360, target().latitude, 1e-6);
		assertEquals(113.829470, target().longitude, 1e-6);
		assertTrue(shownAddress().endsWith("深圳宝安国际机场"));

		// A tap east of the centre moves the marker east.
		View mapView = a.findViewById(R.id.map_view);
		tap(mapView, mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f);
		Marker marker = (Marker) map.baiduMap.getOverlays().get(0);
		assertTrue(marker.getPosition().longitude > 113.829470);
		// The address window shows above the new point, which the map centres.
		shownAddress();
		View window = map.baiduMap.getInfoWindow().getView();
		assertTrue(window.isShown());
		assertEquals(mapView.getWidth() / 2, (window.getLeft() + window.getRight()) / 2, 1);
		assertEquals(mapView.getHeight() / 2 - 60, window.getBottom(), 1);
		map.searchInput.getOnItemClickListener().onItemClick(null, null, i, i);
		String address = shownAddress();

		// A tap on the window's button opens the send form with the address; back returns to the
		// same point however often it is saved.
		View button = map.baiduMap.getInfoWindow().getView().findViewById(R.id.button1);
		int[] b = new int[2], m = new int[2];
		button.getLocationInWindow(b);
		mapView.getLocationInWindow(m);
		tap(mapView, b[0] - m[0] + button.getWidth() / 2f, b[1] - m[1] + button.getHeight() / 2f);
		MainRun.idle(20);
		assertEquals(address, ((TextView) a.findViewById(R.id.send_navi_addr_et)).getText().toString());
		for (int n = 0; n < 2; n++) {
			a.getSupportFragmentManager().popBackStack();
			MainRun.idle(20);
			assertEquals(22.645360, target().latitude, 1e-5);
			assertEquals(113.829470, target().longitude, 1e-5);
			a.findViewById(R.id.map_sond_navi_btn).performClick();
			MainRun.idle(20);
		}
		assertEquals(22.64536f, (Float) PreferenceUtil.getPreference(a, PreferenceUtil.poiLatKey, 0f), 1e-5f);
	}
}
