/*
 * Contract for playback transport controls and for a listener that receives the matching UI-change
 * notifications.
 */
package com.actions.ibluz.manager;

public interface IUSoundManager {
    void next();

    void pause();

    void play();

    void previous();

    void setOnUSoundUIChangedListener(BluzManagerData.OnUSoundUIChangedListener onUSoundUIChangedListener);
}
