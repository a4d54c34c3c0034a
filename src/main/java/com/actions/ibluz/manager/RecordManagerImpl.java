/*
 * Forwards record start, pause and stop to the client and installs the record listener on the
 * manager. Resetting the cached time and state to -1 makes the next status packet fire both
 * callbacks.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnRecordUIChangedListener;

class RecordManagerImpl implements IRecordManager {
	final BluzManager manager;

	RecordManagerImpl(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void recPause() {
		manager.client.pauseRecord();
	}

	@Override
	public void recStart() {
		manager.client.startRecord();
	}

	@Override
	public void recStop() {
		manager.client.stopRecord();
	}

	@Override
	public void setOnRecordUIChangedListener(
			OnRecordUIChangedListener listener) {
		manager.recordHour = -1;
		manager.recordMinute = -1;
		manager.recordSecond = -1;
		manager.recordState = -1;
		manager.recordUIListener = listener;
	}
}
