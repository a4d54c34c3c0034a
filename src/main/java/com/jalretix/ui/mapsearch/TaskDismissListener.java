/*
 * Stops the TaskPoller when its dialog closes by any route, cancel included, so no further status
 * queries or timeouts run.
 */
package com.jalretix.ui.mapsearch;

import android.content.DialogInterface;

class TaskDismissListener implements DialogInterface.OnDismissListener {
	final TaskPoller poller;

	TaskDismissListener(TaskPoller poller) {
		this.poller = poller;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		poller.stop();
	}
}
