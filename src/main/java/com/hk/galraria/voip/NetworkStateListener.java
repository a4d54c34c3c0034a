/*
 * Callbacks from NetworkStateMonitor: every connectivity check reports the state, and a change to
 * connected also fires onNetworkAvailable.
 */
package com.hk.galraria.voip;

public interface NetworkStateListener
{
	public abstract void onNetworkChanged(boolean connected);
	
	public abstract void onNetworkAvailable();
}
