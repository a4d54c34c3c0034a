package com.actions.ibluz.client;

/**
 * Receives the feature reply (16642) or, as the custom callback, replies that have no case of
 * their own.
 */
public interface FeatureListener {
	public void onReceived(int key, int arg1, int arg2, byte[] data);
}
