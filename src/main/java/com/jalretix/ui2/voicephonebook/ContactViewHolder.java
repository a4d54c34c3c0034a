/*
 * Caches one list row's name and number TextViews; ContactAdapter stores it as the row's tag so
 * recycled rows skip the lookups.
 */
package com.jalretix.ui2.voicephonebook;

import android.widget.TextView;

public class ContactViewHolder {
	public TextView nameView;
	public TextView numberView;
	final ContactAdapter adapter;

	public ContactViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
