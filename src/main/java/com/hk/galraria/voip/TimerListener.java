/*
 * Called by PeriodicTimer on each tick, on the Handler's thread.
 */
package com.hk.galraria.voip;

public abstract interface TimerListener
{
	public abstract void onTick();
}
