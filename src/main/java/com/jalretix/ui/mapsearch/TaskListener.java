/*
 * Receives task progress as a type and a text: 1 when the start request succeeds, 0 for failures
 * and for status updates.
 */
package com.jalretix.ui.mapsearch;

public interface TaskListener {
	void onTaskUpdate(int type, String status);
			
}
