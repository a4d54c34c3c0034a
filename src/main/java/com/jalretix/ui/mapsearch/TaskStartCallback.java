/*
 * Handles the response to the navigation request: the description is shown and forwarded, a
 * failure closes the dialog after 2 seconds, and a success parses taskId and starts polling with
 * message 1 after 3 seconds.
 */
package com.jalretix.ui.mapsearch;

import org.json.JSONException;

import com.android.ifs.RequestCallback;

class TaskStartCallback implements RequestCallback {
	final TaskPoller poller;

	TaskStartCallback(TaskPoller poller) {
		this.poller = poller;
	}

	@Override
	public void onResult(boolean succ, int resultCode, String resultDesc, String resultData) {
		poller.showMessage(resultDesc);
		
		if (!succ) {			
			if (poller.listener!=null) {
				poller.listener.onTaskUpdate(0, resultDesc);
			}
			poller.handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			if (poller.listener!=null) {
				poller.listener.onTaskUpdate(1, resultDesc);
			}
			// Unparseable data leaves taskId as it was, empty for a new poller, so the check below
			// closes the dialog instead of polling.
			try {
				poller.taskId = poller.parseTaskId(resultData);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
			
			if (poller.taskId==null || poller.taskId.length()<=0) {
				poller.handler.sendEmptyMessageDelayed(0, 2000);
				return ;
			}
			poller.handler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	@Override
	public void onStartRequst() {
		poller.dialog.setTitle("发送中...");
		poller.dialog.show();
	}
}
