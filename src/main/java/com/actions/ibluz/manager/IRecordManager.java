/*
 * Contract for controlling a recording session and subscribing to the callbacks that report its UI
 * changes.
 */
package com.actions.ibluz.manager;

public interface IRecordManager {
    void recPause();

    void recStart();

    void recStop();

    void setOnRecordUIChangedListener(BluzManagerData.OnRecordUIChangedListener onRecordUIChangedListener);
}
