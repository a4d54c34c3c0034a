/*
 * Handles the config request reply: a successful reply is parsed, and if applyConfig accepts it,
 * polling ends by clearing running and removing queued messages; otherwise the handler's scheduled
 * retry continues.
 */
package com.hk.galraria.api.request;

import com.hk.galraria.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取供应信息的请求返回处理.
 */
class ConfigResponseCallback implements com.android.ifs.RequestCallback {

	final ConfigManager manager;
	
	ConfigResponseCallback(ConfigManager manager) {
		this.manager = manager;
	}


	@Override
	public void onResult(boolean success, int staCode, String desc, String sJsonData) {
		
		// 步骤1: 请求返回处理.
		LogUtil.logError(this.manager.logTag, "sJsonData=" + sJsonData);
		if (success) {
			try {
				// Malformed JSON is only logged.
				if (this.manager.applyConfig(new JSONObject(sJsonData))) {
					LogUtil.logError(this.manager.logTag, "doParaConfigInfo---ok");
					this.manager.running = false;
					this.manager.handler.removeMessages(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartRequst() {
		
	}
}
