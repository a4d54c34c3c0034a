/*
 * Drives ConfigManager's retry loop: each message checks the network, asks for config and
 * reschedules itself, 5 seconds after a failed send and 60 seconds otherwise, until the manager
 * stops running.
 */
package com.hk.galraria.api.request;

import android.os.Handler;
import android.os.Message;

class ConfigHandler implements Handler.Callback {
	final ConfigManager manager;
	
	ConfigHandler(ConfigManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (!this.manager.running) {
			return true;
		}

		// 检查是否有网络，如果有网络则请求配置信息，请求不成功间隔5秒再请求
		if(ConfigManager.hasNetwork(this.manager, this.manager.service)) {
			if (!this.manager.requestConfig()) {
				this.manager.handler.sendEmptyMessageDelayed(0, 5000);
				return false;
			}
		} 
		
		// 没有网络或请求已发出时间隔60秒
		this.manager.handler.sendEmptyMessageDelayed(0, 60000);
		return false;
	}

}
