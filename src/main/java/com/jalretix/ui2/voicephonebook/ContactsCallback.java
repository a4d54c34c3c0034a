/*
 * Callback that receives the contacts a ContactsQuery found for one lookup.
 */
package com.jalretix.ui2.voicephonebook;

import java.util.List;

public interface ContactsCallback {

    void onContactsLoaded(List<ContactItem> contacts);
}
