package com.jalretix.ui2.voicephonebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final bookvoiceActivity activity;

    ContactItemClickListener(bookvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The number is the one set in ContactsQueryHandler. It is returned with
        // result code 200 before finishing.
        ContactItem item = activity.contactAdapter.getContact(position);
        Intent intent = new Intent();
        intent.putExtra("data", item.getNumber());
        activity.setResult(200, intent);
        activity.finish();
    }
}
