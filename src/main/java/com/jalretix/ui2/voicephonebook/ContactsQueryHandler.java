/*
 * Rebuilds the owner's contacts list and id map from the finished phone query, keeping one entry
 * per contact id. It then notifies the owner's callback even when nothing matched or the cursor
 * was null.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Builds ContactItems from the ContactsQuery cursor and hands them to the owner's listener.
 */
class ContactsQueryHandler extends AsyncQueryHandler {

    final ContactsQuery owner;

    public ContactsQueryHandler(ContactsQuery owner,ContentResolver cr) {
        super(cr);
        this.owner = owner;
    }

    @Override
    protected void onQueryComplete (int token, Object cookie, Cursor cursor) {
        // Both collections are cleared first so an earlier query's results never mix with this
        // one. A null cursor therefore yields an empty list.
        owner.contactsById.clear();
        owner.contacts.clear();
        if (cursor!=null) {
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    // Column indexes follow ContactsQuery.projection: 1 name, 2 number, 3 sort
                    // key, 4 contact id, 5 photo id, 6 lookup key.
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);
                    // 同一联系人只保留第一条号码
                    if(!owner.contactsById.containsKey(contactId)){
                        ContactItem contact = new ContactItem();
                        contact.setName(name);
                        contact.setNumber(number);
                        contact.setSortKey(sortKey);
                        contact.setPhotoId(photoId);
                        contact.setTag(lookUpKey);
                        owner.contacts.add(contact);
                        owner.contactsById.put(contactId, contact);
                    }
                }
            }
            cursor.close();
        }
        // The callback receives the owner's own list, not a copy, so the next query's clear()
        // empties what it was given.
        if(null!=owner.listener){
            owner.listener.onContactsLoaded(owner.contacts);
        }
        super.onQueryComplete(token, cookie, cursor);
    }
}
