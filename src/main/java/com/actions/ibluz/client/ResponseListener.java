package com.actions.ibluz.client;

/**
 * Receives every reply that comes back over the Connection, on the Worker's thread.
 */
public interface ResponseListener {
	public void onResponse(int what, int arg1, int arg2, byte[] body);
}
