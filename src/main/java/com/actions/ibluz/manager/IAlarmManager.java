/*
 * Alarm mode operations: list, set and remove alarms, pick rings from folders or the ring list,
 * and snooze or switch off; state changes arrive through OnAlarmUIChangedListener.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnSnoozeMessageReadyListener;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.List;

public interface IAlarmManager {
	List<AlarmEntry> getList();

	List<FolderEntry> getRingFolderList();

	List<RingEntry> getRingList();

	/**
	 * The snooze message comes back through the listener's onReady(cmd, arg1, arg2), not as a
	 * return value.
	 */
	void getSnoozeMessage(OnSnoozeMessageReadyListener listener);

	void off();

	void remove(AlarmEntry entry);

	void removeAll();

	void set(AlarmEntry entry);

	void setOnAlarmUIChangedListener(OnAlarmUIChangedListener listener);

	void setSnoozeMessage(int arg1, int arg2, int arg3);

	void snooze();
}
