/*
 * Copies loaded contacts into the activity's list, refreshes its adapter and reports success as
 * state (7, 1).
 */
package com.jalretix.ui2.voicephonebook;

import java.util.List;

class ContactsCallbackAdapter implements ContactsCallback{

    final bookvoiceActivity activity;

    ContactsCallbackAdapter(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactsLoaded(List<ContactItem> lstContacts) {
        // A null or empty result sends (7, 0) and leaves the previous contacts untouched.
        if (null == lstContacts || lstContacts.size() == 0) {
            activity.sendState(7, 0);
        } else {
            // The list is replaced rather than appended to, so a second lookup shows only its own
            // matches.
            activity.contacts.clear();
            activity.contacts.addAll(lstContacts);
            activity.contactAdapter.notifyDataSetInvalidated();
            activity.sendState(7, 1);
        }
    }
}
