/*
 * Aux input mode: mute, and a listener for its state changes.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;

public interface IAuxManager {
	void mute();

	void setOnAuxUIChangedListener(OnAuxUIChangedListener listener);
}
