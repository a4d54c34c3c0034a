package com.jalretix.ui2.voicephonebook;

import java.util.List;

class ContactsCallbackAdapter implements ContactsCallback{

    final bookvoiceActivity activity;

    ContactsCallbackAdapter(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactsLoaded(List<PoiItem> lstContacts) {
        // A null or empty result sends (7, 0) and leaves the previous poiResults untouched.
        if (null == lstContacts || lstContacts.size() == 0) {
            activity.sendState(7, 0);
        } else {
            // Contents are replaced, not appended, before the adapter is told to redraw.
            activity.poiResults.clear();
            activity.poiResults.addAll(lstContacts);
            activity.poiAdapter.notifyDataSetInvalidated();
            activity.sendState(7, 1);
        }
    }
}
