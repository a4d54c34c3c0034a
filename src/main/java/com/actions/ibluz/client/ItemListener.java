/*
 * Receives the items parsed from one 16672 reply, after which it is cleared.
 */
package com.actions.ibluz.client;

import java.util.List;

public interface ItemListener {
	public void onItems(List<Item> list);
}
