/*
 * Mirrors the device's alarm list, ring sources and ring folders for one BluzManager, and forwards
 * alarm commands through the shared client. The constructor registers listeners on the client.
 * Each reply replaces the contents of the matching list, and the getters hand out those same list
 * objects, so callers see later replies in place. The first non-null alarm list reports readiness
 * through the manager's notifyReady and clears firstLoad, which isReady reads. Edits such as set
 * and remove send a command and update alarmList locally without waiting for a reply.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.Alarm;
import com.actions.ibluz.client.AlarmListener;
import com.actions.ibluz.client.Block;
import com.actions.ibluz.client.BlockListener;
import com.actions.ibluz.client.Frame;
import com.actions.ibluz.client.FrameListener;
import com.actions.ibluz.client.FolderInfo;
import com.actions.ibluz.client.FolderListener;
import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnSnoozeMessageReadyListener;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.ArrayList;
import java.util.List;

class AlarmManagerImpl implements IAlarmManager {
	final BluzManager manager;

	/**
	 * Live lists returned by the getters; the reply callbacks clear and refill them rather than
	 * replacing them.
	 */
	ArrayList<AlarmEntry> alarmList;
	ArrayList<RingEntry> listenAlarmStates;
	ArrayList<FolderEntry> folderList;

	/**
	 * One-shot listener set by getSnoozeMessage and cleared after the first frame.
	 */
	OnSnoozeMessageReadyListener listenSnoozeMessage;
	/**
	 * Stays true until a non-null alarm list arrives.
	 */
	boolean firstLoad;

	public AlarmManagerImpl(BluzManager manager) {
		this.manager = manager;
		alarmList = new ArrayList<AlarmEntry>();
		listenAlarmStates = new ArrayList<RingEntry>();
		folderList = new ArrayList<FolderEntry>();
		listenSnoozeMessage = null;
		firstLoad = true;
		// Folder, ring and alarm loading all start here, so a new instance begins loading at once.
		loadFolders();
		loadRings();
		loadAlarms();
	}

	/**
	 * toAlarmEntry is the exact inverse; change both together. repeat[i] becomes bit i of
	 * repeatDays, e.g. repeat[0] and repeat[2] give 5.
	 */
	private Alarm toAlarm(AlarmEntry entry) {
		Alarm alarm = new Alarm();
		alarm.label = entry.title.getBytes();
		alarm.index = (byte) entry.index;
		alarm.state = (byte) (entry.state ? 1 : 0);
		alarm.hour = (byte) entry.hour;
		alarm.minute = (byte) entry.minute;
		alarm.repeatDays = 0;
		for (int i = 0; i < entry.repeat.length; i++) {
			if (entry.repeat[i])
				alarm.repeatDays |= 1 << i;
		}
		alarm.ringType = (byte) entry.ringType;
		alarm.ringId = entry.ringId;
		return alarm;
	}

	/**
	 * Reads repeatDays back into booleans, e.g. 5 sets repeat[0] and repeat[2]. The label is
	 * decoded as UTF-8 up to its first zero byte.
	 */
	private AlarmEntry toAlarmEntry(Alarm alarm) {
		AlarmEntry entry = new AlarmEntry();
		entry.title = BluzManager.decodeText(alarm.label);
		entry.index = alarm.index;
		entry.state = alarm.state != 0;
		entry.hour = alarm.hour;
		entry.minute = alarm.minute;
		for (int i = 0; i < entry.repeat.length; i++) {
			entry.repeat[i] = (alarm.repeatDays & (1 << i)) != 0;
		}
		entry.ringId = alarm.ringId;
		entry.ringType = alarm.ringType;
		return entry;
	}

	private RingEntry toRingEntry(Block block) {
		RingEntry entry = new RingEntry();
		entry.source = block.source;
		// nameCharset indexes BluzManager.charsets, so a value outside 0 to 3 throws.
		entry.name = BluzManager.decodeTextWithCharset(block.name,
				BluzManager.charsets[block.nameCharset]);
		return entry;
	}

	private void loadFolders() {
		manager.client.requestRingFolders(new FolderListener() {
			@Override
			public void onFolders(List<FolderInfo> info) {
				// A null folder reply keeps the previous list.
				if (info != null) {
					folderList.clear();
					for (FolderInfo i : info) {
						folderList.add(manager.toFolderEntry(i));
					}
				}
			}
		});
	}

	private void loadAlarms() {
		manager.client.setAlarmListener(new AlarmListener() {
			@Override
			public void onAlarms(List<Alarm> info) {
				// The list is cleared even when the reply is null, but only a non-null reply ends
				// the first load.
				alarmList.clear();
				if (info != null) {
					for (Alarm alarm : info) {
						alarmList.add(toAlarmEntry(alarm));
					}
					if (firstLoad) {
						manager.notifyReady();
						firstLoad = false;
					}
				}
			}
		});


	}

	private void loadRings() {
		manager.client.setBlockListener(new BlockListener() {
			@Override
			public void onBlocks(List<Block> blocks) {
				listenAlarmStates.clear();
				if (blocks != null) {
					// Ids are numbered from 1 separately for each source, e.g. sources 0, 1, 0
					// give ids 1, 1, 2. A source outside 0 to 7 throws.
					int[] count = new int[8];
					for (Block block : blocks) {
						RingEntry entry = toRingEntry(block);
						count[entry.source]++;
						entry.id = count[entry.source];
						listenAlarmStates.add(entry);
					}
				}
			}
		});
	}

	private void loadSnoozeMessage() {
		manager.client.setFrameListener(new FrameListener() {
			@Override
			public void onFrame(Frame frame) {
				// Only the first frame after getSnoozeMessage is delivered.
				if (listenSnoozeMessage != null) {
					listenSnoozeMessage.onReady(frame.cmd, frame.arg1, frame.arg2);
					listenSnoozeMessage = null;
				}

			}
		});
	}

	public boolean isReady() {
		return !firstLoad;
	}

	@Override
	public List<AlarmEntry> getList() {
		return alarmList;
	}

	@Override
	public List<FolderEntry> getRingFolderList() {
		return folderList;
	}

	@Override
	public List<RingEntry> getRingList() {
		return listenAlarmStates;
	}

	@Override
	public void getSnoozeMessage(OnSnoozeMessageReadyListener listener) {
		listenSnoozeMessage = listener;
		loadSnoozeMessage();
	}

	@Override
	public void off() {
		manager.client.turnAlarmOff();
	}

	@Override
	public void remove(AlarmEntry entry) {
		// The device is told the entry's index, while the local list drops the entry by equals.
		manager.client.removeAlarm(entry.index);
		alarmList.remove(entry);
	}

	@Override
	public void removeAll() {
		// An index of -1 asks the device to remove every alarm.
		manager.client.removeAlarm(-1);
		alarmList.clear();
	}

	@Override
	public void set(AlarmEntry entry) {
		manager.client.setAlarm(entry.index, entry.state, toAlarm(entry));
		// contains uses equals, so an entry already in the list is not added twice.
		if (!alarmList.contains(entry))
			alarmList.add(entry);
	}

	@Override
	public void setOnAlarmUIChangedListener(OnAlarmUIChangedListener listener) {
		manager.alarmUIListener = listener;
	}

	@Override
	public void setSnoozeMessage(int arg1, int arg2, int arg3) {
		manager.client.sendFrame(new Frame(arg1, arg2, arg3));

	}

	@Override
	public void snooze() {
		manager.client.snoozeAlarm();
	}
}
