package com.jalretix.ui.musicbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * This is a helper class that abstracts away all the progress dialog and
 * Asynctask boiler plate code for most task that require a progress dialog.
 */
public abstract class ProgressTask<Params, Progress, Result> extends
	AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {

    /**
     * progressDialog may stay null; the dialog code below then does nothing, except onCancel,
     * which expects a dialog.
     */
    protected Context context;
    protected ProgressDialog progressDialog;

    public ProgressTask(Context context) {
	super();
	this.context = context;
    }

    // dismisses the progress dialog if it is showing
    private void dismissDialog() {
	if (progressDialog != null && progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
    }

    /**
     * Subclasses override this for the background work; the default returns null.
     */
    protected Integer runInBackground(String... params) {
	return null;
    }

    // gets called when the onPostExecute gets called
    protected void onResult(Integer result) {
	dismissDialog();
    }

    @Override
    protected Integer doInBackground(String... params) {
	return runInBackground(params);
    }

    protected void updateProgress(Integer... values) {
	super.onProgressUpdate(values);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
	updateProgress(values);
    }

    /**
     * Runs on the UI thread; cancel(true) may also interrupt the background thread, and
     * onCancelled() then runs instead of onPostExecute().
     */
    @Override
    public void onCancel(DialogInterface dialog) {
	progressDialog.dismiss();
	progressDialog.cancel();
	this.cancel(true);
    }

    @Override
    protected void onCancelled() {
	if (progressDialog != null) {
	    if (progressDialog.isShowing()) {
		progressDialog.dismiss();
	    }
	}
	super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
	onResult(result);
    }

    @Override
    protected void onPreExecute() {
	// Cancel handling is wired only for a dialog set before execute().
	if (progressDialog != null) {
	    progressDialog.setCancelable(true);
	    progressDialog.setOnCancelListener(this);
	}
	super.onPreExecute();
    }

}
