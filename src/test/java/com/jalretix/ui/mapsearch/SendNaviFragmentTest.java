/*
 * Tests the form that sends a picked map point to a phone. One test fills and submits the form and
 * records each status text shown while the task is polled. Another checks the refusals for empty
 * fields and filling the number from a contact, using a small contacts provider defined here. The
 * other two check the coordinate conversion and how TaskPoller reacts to each reply. openForm
 * reaches the form through MainRun.start and the MapFragmentTest helpers, so each test builds its
 * own logged-in activity.
 */
package com.jalretix.ui.mapsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.hk.galraria.geo.BdToGcjConverter;
import com.hk.galraria.geo.GeoPoint;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test starts from a fresh activity; the only state shared between tests is the static
 * noNumbers flag of Contacts, which is reset in a finally block.
 */
@RunWith(RobolectricTestRunner.class)
public class SendNaviFragmentTest {
	private MainActivity a;

	/** The phone book: contact 7 has a number without digits, then one with. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so the test can change the answer of the provider instance Robolectric created;
		 * when true, the phone-number query returns a null cursor instead of rows.
		 */
		static boolean noNumbers;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Chooses the reply by URI path alone: paths under /data get the phone rows, and any other
		 * path gets the single contact with id 7 and HAS_PHONE_NUMBER set to 1.
		 */
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
			MatrixCursor c;
			if (uri.getPath().startsWith("/data")) {
				if (noNumbers) {
					// Null rather than an empty cursor, so the fragment's handling of a missing
					// cursor is exercised.
					return null;
				}
				c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				// The first row has no digits. The second gives 13912345678 once the non-digits of
				// "(139) 1234-5678" are dropped, which is the number the test expects.
				c.addRow(new Object[] { "--" });
				c.addRow(new Object[] { "(139) 1234-5678" });
			} else {
				c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { "7", "1" });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private TextView text(int id) {
		return (TextView) a.findViewById(id);
	}

	/** Picks a point on the map and opens the send form from it. */
	private SendNaviFragment openForm() throws Exception {
		// Fixing the location at 22.54, 113.98 centres the map, so the address field starts with
		// the city name.
		a = new MainRun().start();
		MapFragmentTest.openMap(a);
		MapFragmentTest.fix(a, 22.54, 113.98);
		MainRun.idle(20);
		a.findViewById(R.id.map_sond_navi_btn).performClick();
		MainRun.idle(20);
		// The form replaces whatever was in main_bg; the cast fails if another fragment is still
		// there.
		return (SendNaviFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_bg);
	}

	@Test
	public void sendsTheTaskAndPollsUntilItEnds() throws Exception {
		openForm();
		assertTrue(text(R.id.send_navi_addr_et).getText().toString().startsWith("深圳市"));
		assertEquals(MainRun.PHONE, text(R.id.send_phone_num_et).getText().toString());
		text(R.id.send_content_et).setText("老地方见");
		// Holding the dialog from before the click lets the loop tell when a new one appears:
		// while dialog == before, no progress dialog has opened yet.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(), dialog = before;
		a.findViewById(R.id.send_navi_ok_layt).performClick();
		List<String> seen = new ArrayList<>();
		// Each round sleeps 20 ms for real and then advances the looper 500 ms, so up to 120
		// rounds cover about 60 s of polling time; the loop ends once the new dialog has closed.
		for (int i = 0; i < 120 && (dialog == before || dialog.isShowing()); i++) {
			MainRun.idle(20);
			MainRun.advance(500);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			String s = text(R.id.show_point_tv).getText().toString();
			// Only changes are recorded, so repeated polls showing the same text count once; for
			// example "A, A, B" is kept as "A, B".
			if (s.length() > 0 && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(s))) {
				seen.add(s);
			}
		}
		assertEquals(Arrays.asList("已提交", "任务已提交", "正在发送", "已送达手机", "发送成功"), seen);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyFieldsAreRefusedAndAContactFillsTheNumber() throws Exception {
		openForm();
		// Neither refused submit may open a dialog; this reference is compared again after both.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		text(R.id.send_phone_num_et).setText("");
		a.findViewById(R.id.send_navi_ok_layt).performClick();
		assertEquals("接收人手机号不能为空！", ShadowToast.getTextOfLatestToast());
		text(R.id.send_phone_num_et).setText("13900000000");
		text(R.id.send_navi_addr_et).setText("");
		a.findViewById(R.id.send_navi_ok_layt).performClick();
		assertEquals("发送地址不能为空！", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Registered under the contacts authority, so the fragment's queries for the picked
		// contact and its numbers reach the Contacts class above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		a.findViewById(R.id.phone_book_layt).performClick();
		// The phone-book button must start an ACTION_PICK activity for a result; the reply then
		// names contact 7 by URI.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13912345678", text(R.id.send_phone_num_et).getText().toString());

		// A phone query that gives no cursor clears the number.
		Contacts.noNumbers = true;
		a.findViewById(R.id.phone_book_layt).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult();
		// The finally block clears the flag even if handling the result throws, so no later query
		// is left without numbers.
		try {
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		} finally {
			Contacts.noNumbers = false;
		}
		assertEquals("", text(R.id.send_phone_num_et).getText().toString());
	}

	@Test
	public void theSentPointIsConvertedWithLatitudeAndLongitudeInPlace() {
		// The expected values lie about 0.006 below the inputs in both axes; with a 0.001
		// tolerance, a swap of latitude and longitude would miss both checks.
		GeoPoint p = BdToGcjConverter.convertCoordinate(22.54, 113.98);
		assertEquals(22.534, p.getLat(), 0.001);
		assertEquals(113.974, p.getLng(), 0.001);
	}

	@Test
	public void taskStatusDecidesBetweenPollingAgainAndClosing() throws Exception {
		SendNaviFragment f = openForm();
		NaviParams params = new NaviParams();
		params.phone = MainRun.PHONE;
		params.address = "世界之窗";
		// Constructing the poller starts the task; the loop gives the start request up to 100
		// rounds of idle(20) to return an id.
		TaskPoller poller = new TaskPoller(f, params, null);
		for (int i = 0; i < 100 && poller.taskId.isEmpty(); i++) {
			MainRun.idle(20);
		}
		assertFalse(poller.taskId.isEmpty());
		// Status up to 2, or 9, polls again; any other closes.
		String[] status = { "2", "9", "3" };
		// Message 1 means poll again and 0 means close; the entries line up with the statuses, so
		// "2" and "9" poll and "3" closes.
		int[] next = { 1, 1, 0 };
		for (int i = 0; i < status.length; i++) {
			// stop() is called before each reply so that the checks see only what that reply
			// posted.
			poller.stop();
			new TaskStatusCallback(poller).onResult(true, 1, "", "{\"taskStatus\":\"" + status[i] + "\"}");
			assertTrue(status[i], poller.handler.hasMessages(next[i]));
			// 1 - next[i] is the other message kind, so a reply must post exactly one of the two.
			assertFalse(status[i], poller.handler.hasMessages(1 - next[i]));
		}
		// A reply without a status polls no more; the pending timeout closes the dialog.
		poller.stop();
		// A reply without taskStatus posts neither message.
		new TaskStatusCallback(poller).onResult(true, 1, "", "{}");
		assertFalse(poller.handler.hasMessages(0) || poller.handler.hasMessages(1));
		poller.stop();
		// A failed status request posts the close message.
		new TaskStatusCallback(poller).onResult(false, 0, "网络未连接", null);
		assertTrue(poller.handler.hasMessages(0));
		poller.stop();
		// A start reply whose data holds no task id posts the close message and schedules no poll.
		new TaskStartCallback(poller).onResult(true, 1, "已提交", "{}");
		assertTrue(poller.handler.hasMessages(0));
		assertFalse(poller.handler.hasMessages(1));
	}
}
