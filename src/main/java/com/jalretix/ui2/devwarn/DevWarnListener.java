/*
 * Notified by DevWarnFragment on each refresh tick in which every enabled check passes.
 */
package com.jalretix.ui2.devwarn;

public interface DevWarnListener {
	public void onChanged();
}
