/*
 * Handles each status query's response and decides whether polling continues. A failure shows the
 * description and closes the dialog after 2 seconds; success data goes to parseStatus, which shows
 * the result text and schedules the next step.
 */
package com.jalretix.ui.mapsearch;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.ifs.RequestCallback;

class TaskStatusCallback implements RequestCallback {
	final TaskPoller poller;

	TaskStatusCallback(TaskPoller poller) {
		this.poller = poller;
	}

	/**
	 * Shows taskResult, or the response description when it is empty. An absent or non-numeric
	 * taskStatus throws NumberFormatException, which onResult catches like a JSONException.
	 */
	private void parseStatus(String json, String toast) throws JSONException {
		JSONObject jsobj = new JSONObject(json);
		String status = "";
		String result = "";
		if (jsobj.has("taskStatus")) {
			status = jsobj.getString("taskStatus");
		}
		if (jsobj.has("taskResult")) {
			result = jsobj.getString("taskResult");
		}
		if (poller.listener!=null) {
			if (result==null || result.length()<=0) {
				result = toast;
			}
			poller.listener.onTaskUpdate(0, result);		
		} else {
			result = "";
		}
		poller.showMessage(result);
		// The dialog is updated before the status is parsed, so a bad taskStatus still shows its
		// text but schedules nothing, which leaves the 30-second timeout set in
		// TaskHandlerCallback to close the dialog.
		int statusCode = Integer.parseInt(status);
		
		// status up to 2, or 9, is queried again
		boolean queryAgain = (statusCode<=2 || statusCode==9);
		
		// E.g. status 1 or 9 queries again after 5 seconds, well inside the 30-second timeout,
		// while status 3 closes the dialog after 2 seconds.
		if (queryAgain) {
			//wait
			poller.handler.sendEmptyMessageDelayed(1, 5000);
		} else {
			poller.handler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	@Override
	public void onResult(boolean succ, int resultCode, String resultDesc, String resultData) {
		if (!succ) {
			poller.showMessage(resultDesc);
			if (poller.listener!=null) {
				poller.listener.onTaskUpdate(0, resultDesc);
			}
			poller.handler.sendEmptyMessageDelayed(0, 2000);
			return ;
		}
		
		try {
			parseStatus(resultData, resultDesc);
		} catch (JSONException | NumberFormatException e) {		
			e.printStackTrace();
		}
	}

	@Override
	public void onStartRequst() {
	}
}
