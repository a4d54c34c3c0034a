package com.jalretix.ui2.voicephonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class bookvoiceActivityTest {
	/** The phone's contacts provider: one phone number per contact, rows of {name, number}. */
	public static class Contacts extends ContentProvider {
		static final List<String[]> rows = new ArrayList<>();
		static Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				if (args != null && !args[0].equals(rows.get(i)[0])) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int j = 0; j < projection.length; j++) {
					String column = projection[j];
					row[j] = column.equals("display_name") || column.equals("sort_key") ? rows.get(i)[0]
							: column.equals("data1") ? rows.get(i)[1] : column.equals("lookup") ? "k" + i : i;
				}
				cursor.addRow(row);
			}
			return last = cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private bookvoiceActivity activity;
	private final List<String> prompts = new ArrayList<>();

	/** Starts the screen as MainActivity.openVoiceBook does, with contacts and the user's words. */
	private void start(String words, String... contacts) {
		Contacts.rows.clear();
		for (int i = 0; i < contacts.length; i += 2) {
			Contacts.rows.add(new String[] { contacts[i], contacts[i + 1] });
		}
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		System.setProperty("iflytek.words", words);
		Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), bookvoiceActivity.class);
		activity = Robolectric.buildActivity(bookvoiceActivity.class, intent).setup().get();
		for (int i = 0; i < 1200 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String text = activity.understandText.getText().toString();
			if (prompts.isEmpty() || !prompts.get(prompts.size() - 1).equals(text)) {
				prompts.add(text);
			}
		}
	}

	private void assertCalled(String number) {
		assertTrue(activity.isFinishing());
		assertEquals(200, shadowOf(activity).getResultCode());
		assertEquals(number, shadowOf(activity).getResultIntent().getStringExtra("data"));
	}

	private void assertAsked(int... ids) {
		for (int id : ids) {
			assertTrue(activity.getString(id), prompts.contains(activity.getString(id)));
		}
	}

	@Test
	public void nameThenConfirmReturnsTheNumber() {
		start("打电话给老王|确定", "老王", "13800000001", "老李", "13800000002");
		assertCalled("13800000001");
		assertEquals(activity.getString(R.string.bookvoice_answerNaviWhere), prompts.get(0));
		assertAsked(R.string.bookvoice_result_yesOrno);
		// the contacts' names went up as the recogniser's lexicon
		boolean uploaded = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
			uploaded |= item.msg.endsWith("contactInfos=老王\n老李");
		}
		assertTrue(uploaded);
		// the name query's cursor was closed once read
		assertTrue(Contacts.last.isClosed());
	}

	@Test
	public void phoneDataCrossesToAnotherComponent() {
		Parcel parcel = Parcel.obtain();
		new Intent().putExtra("data", new telPhoneData()).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		received.setExtrasClassLoader(telPhoneData.class.getClassLoader());
		assertTrue(received.getParcelableExtra("data") instanceof telPhoneData);
	}

	@Test
	public void severalMatchesTakeANumberAndCancelStartsAgain() {
		start("打给张三|取消|张三|八|二", "张三", "13900000001", "老李", "13800000002", "张三", "13900000002");
		assertCalled("13900000002");
		assertAsked(R.string.bookvoice_selpoiOrCancel, R.string.bookvoice_ununderstander);
		assertEquals(2, prompts.stream().filter(activity.getString(R.string.bookvoice_answerNaviWhere)::equals).count());
	}

	@Test
	public void silenceUnclearAndUnknownNamesAreAskedAgain() {
		start("|打电话给|打电话给老张|老李||确定", "老王", "13800000001", "老李", "13800000002");
		assertCalled("13800000002");
		assertAsked(R.string.bookvoice_answerNaviWhere_nosay, R.string.bookvoice_answerNaviWhereFaild,
				R.string.bookvoice_notSearch, R.string.bookvoice_selpoiOrCancel_nosay);
	}
}
