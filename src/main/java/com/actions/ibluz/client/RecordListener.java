/*
 * Receives each batch of records from a 16658 reply, and is not cleared afterwards.
 */
package com.actions.ibluz.client;

import java.util.List;

public interface RecordListener {
	public void onRecords(List<Record> list);
}
