// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// Reads the contacts' display names from the phone's contacts provider.
package com.iflytek.cloud.util;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactManager {
	public interface ContactListener {
		void onContactQueryFinish(String contactInfos, boolean changeFlag);
	}

	private final Context context;
	private final ContactListener listener;

	private ContactManager(Context context, ContactListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static ContactManager createManager(Context context, ContactListener listener) {
		return new ContactManager(context, listener);
	}

	// 查询所有联系人名字, 以换行分隔
	public void asyncQueryAllContactsName() {
		new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				StringBuilder names = new StringBuilder();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						names.append(names.length() > 0 ? "\n" : "").append(cursor.getString(0));
					}
					cursor.close();
				}
				// Passes changeFlag as true on every query, whereas the SDK sets it only when the
				// contacts changed.
				listener.onContactQueryFinish(names.toString(), true);
			}
		}.startQuery(0, null, ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
	}
}
