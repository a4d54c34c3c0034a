/*
 * Implemented by the host activity; MapFragment.navigate calls onConfirm after saving the point.
 */
package com.jalretix.ui.mapsearch;

public interface MapCallback {
    public void onConfirm();
}
