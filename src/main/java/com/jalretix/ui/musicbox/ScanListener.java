package com.jalretix.ui.musicbox;

/**
 * Called from onResult after the sorted list is stored in the application.
 */
public interface ScanListener {
    /**
     * Method to be called when the scanner has finished.
     */
    public abstract void onScanFinished();
}
