/*
 * Feeds a ListView with the name and number of each ContactItem in the list passed to the
 * constructor. The list is kept by reference, so its owner changes it and then notifies the
 * adapter; a null list counts as empty.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.galraria.zzx.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only holds the holder of the row being bound.
	 */
	ContactViewHolder holder = null;
	Context context;
	ArrayList<ContactItem> items;

	public ContactAdapter(Context c, ArrayList<ContactItem> items) {
		this.context = c;
		this.items = items;
	}

	public ContactItem getContact(int idx) {
		if (items == null) {
			return null;
		}
		// Callers must pass an index inside the list, since ArrayList.get throws otherwise.
		return items.get(idx);
	}

	@Override
	public int getCount() {
		if (this.items == null) {
			return 0;
		}
		return this.items.size();
	}

	@Override
	public Object getItem(int idx) {
		return getContact(idx);
	}

	@Override
	public long getItemId(int id) {
		if (this.items == null) {
			return 0L;
		}
		// The row position serves as its id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is recycled; its holder is stored as the tag so a
		// recycled row reuses the looked-up views.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.voicenavi_poilist_item, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.textView1));
			holder.numberView = ((TextView) convertView
					.findViewById(R.id.textView2));
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ContactItem contact = getContact(position);
		// A null contact leaves whatever text a recycled row already showed.
		if (contact != null) {
			holder.nameView.setText(contact.getName());
			holder.numberView.setText(contact.getNumber());
		}
		return convertView;
	}
}
