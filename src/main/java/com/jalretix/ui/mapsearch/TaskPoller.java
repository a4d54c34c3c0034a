/*
 * Sends a navigation task and then polls its status, showing progress in an AlertDialog. The
 * constructor builds the dialog and sends the request through the hosting MainActivity's phone
 * service. TaskStartCallback stores the returned taskId and schedules message 1,
 * TaskHandlerCallback then calls queryTask, and TaskStatusCallback schedules either another query
 * or message 0. Closing the dialog calls stop, which ends the loop.
 */
package com.jalretix.ui.mapsearch;

import android.app.AlertDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPoller {
	Fragment fragment;	
	protected static final String TAG = TaskPoller.class.getName();
	TaskListener listener = null;
	
	/**
	 * Empty until TaskStartCallback stores the id parsed from the start response; queries are
	 * scheduled only once it is non-empty.
	 */
	String taskId = "";

	NaviParams params;
	
	AlertDialog dialog = null;

	/**
	 * Checked by requestTask and TaskHandlerCallback; nothing here clears it after stop sets it,
	 * so a stopped poller cannot be restarted.
	 */
	boolean stopped = false;

	public TaskPoller(Fragment fragment, NaviParams params, TaskListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		this.params = params;
		this.stopped = false;
		
		dialog = new AlertDialog.Builder(fragment.getActivity())
		.setIcon(R.drawable.ic_launcher)
		.setMessage("请稍候").create();						
		dialog.setOnDismissListener(new TaskDismissListener(this));
		
		requestTask();
	}

	final void showMessage(String toast) {
		if (dialog!=null) {		
			dialog.setMessage(toast);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	Handler handler = new Handler(new TaskHandlerCallback(this));
	
	private void requestTask() {

		if (stopped || fragment==null) {
			return ;
		}
		
		MainActivity act = (MainActivity) fragment.getActivity();
		act.phoneService.sendNavigation(params.latitude+"", params.longitude+"", 
				params.phone, params.content, params.address,
				params.remark,
				new TaskStartCallback(this));
	}

	/**
	 * Returns "" when taskId is absent or empty; input that is not JSON throws JSONException.
	 */
	protected String parseTaskId(String json) throws JSONException {
		JSONObject jsobj = new JSONObject(json);
		String result = "";
		if (jsobj.has("taskId")) {
			result = jsobj.getString("taskId");
		}
		if (result==null || result.length()<=0) {
			return "";
		} 
		return result;
	}
	
	protected void queryTask() {
		MainActivity act = (MainActivity) fragment.getActivity();
		act.phoneService.queryNavigationStatus(taskId, new TaskStatusCallback(this));
	}
	
	public void stop() {
		this.stopped = true;
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
	}
}
