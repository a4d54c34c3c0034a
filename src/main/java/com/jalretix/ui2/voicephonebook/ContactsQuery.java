/*
 * Looks up phone numbers for contacts whose display name exactly equals a given string. The query
 * runs through an AsyncQueryHandler, so the caller is not blocked. queryContacts stores the
 * callback and starts the query. ContactsQueryHandler then refills contactsById and contacts and
 * passes the list to that callback. Each call overwrites the stored callback, so if two queries
 * overlap, both results go to the latest callback.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsQuery {

    Context context;
    private AsyncQueryHandler queryHandler;
    /**
     * Column order matters because ContactsQueryHandler reads these columns by index, for example
     * index 2 as the number and index 4 as the contact id.
     */
    String[] projection = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
    };

    Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    Map<Integer, ContactItem> contactsById = null;
    List<ContactItem> contacts;
    ContactsCallback listener;

    public ContactsQuery(Context context) {
        this.context = context;
        queryHandler = new ContactsQueryHandler(this, context.getContentResolver());
        contactsById = new HashMap<>();
        contacts = new ArrayList<>();
        init();
    }

    private void init() {
    }

    /**
     * 按名字异步查询联系人电话。
     */
    public void queryContacts(String condition, String currentCity, ContactsCallback listener) {
        this.listener = listener;
        //查询某个名字
        String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?";
        // The name goes in as a selection argument rather than into the selection string, so names
        // containing quotes still match.
        String[] selectionArgs = new String[]{condition};
        // 按照 sort_key 升序查询
        queryHandler.startQuery(0, null, contentUri,
                projection,
                selection,
                selectionArgs,
                "sort_key COLLATE LOCALIZED asc");
    }
}
