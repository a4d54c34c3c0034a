/*
 * Receives each server config that ConfigManager accepts.
 */
package com.hk.galraria.api.request;

public interface ConfigListener {
	public void configChange(ConfigInfo info);
}
