/*
 * Plain holder for one server config reply, filled by ConfigManager.applyConfig.
 */
package com.hk.galraria.api.request;

public class ConfigInfo {
	final ConfigManager configManager;
	public ConfigInfo(ConfigManager manager) {
		configManager = manager;
	}
	public String callCenterPhone;
	public int srv1Port;
	public String srv1Ip;
}
