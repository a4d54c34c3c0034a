/*
 * Mode-independent controls: volume and mute, EQ mode and band values, mode and transfer-mode
 * switches, and clock setting. It also offers a raw custom command channel, and setters for the
 * global UI, hotplug, message and custom-reply listeners.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnCustomCommandListener;
import com.actions.ibluz.manager.BluzManagerData.OnGlobalUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnHotplugChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMessageListener;

import java.util.Calendar;
import java.util.List;

/**
 * Settings and state that hold in every mode.
 */
public interface IGlobalManager {
	List<FolderEntry> getMusicFolderList();

	boolean isContentChanged();

	void sendCustomCommand(int command, int arg1, int arg2, byte[] data);

	void setEQMode(int mode);

	void setEQParam(int[] data);

	void setForeground(boolean foreground);

	void setMode(int mode);

	void setOnCustomCommandListener(OnCustomCommandListener listener);

	void setOnGlobalUIChangedListener(OnGlobalUIChangedListener listener);

	void setOnHotplugChangedListener(OnHotplugChangedListener listener);

	void setOnMessageListener(OnMessageListener listener);

	/**
	 * The no-argument form has a Calendar overload for sending a chosen time.
	 */
	void setSystemTime();

	void setSystemTime(Calendar calendar);

	void setTransferMode(int type);

	void setVolume(int volume);

	void switchMute();
}
