package com.actions.ibluz.client;

import java.util.List;

/**
 * Fires once with the alarms of one 16688 reply, then is cleared.
 */
public interface AlarmListener {
	public void onAlarms(List<Alarm> list);
}
