/*
 * Callback for the single Frame parsed from a 16691 reply.
 */
package com.actions.ibluz.client;

public interface FrameListener {
	public void onFrame(Frame frame);
}
