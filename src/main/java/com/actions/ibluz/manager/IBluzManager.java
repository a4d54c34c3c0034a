/*
 * Hands out one manager per mode, each given an OnManagerReadyListener, and also offers a feature
 * check by number and release of the whole session.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;

/**
 * The managers of a connected device, one per mode.
 */
public interface IBluzManager {
	IAlarmManager getAlarmManager(OnManagerReadyListener listener);

	IAuxManager getAuxManager(OnManagerReadyListener listener);

	IMusicManager getMusicManager(OnManagerReadyListener listener);

	IRadioManager getRadioManager(OnManagerReadyListener listener);

	IRecordManager getRecordManager(OnManagerReadyListener listener);

	IUSoundManager getUSoundManager(OnManagerReadyListener listener);

	boolean isFeatureSupport(int feature);

	void release();
}
