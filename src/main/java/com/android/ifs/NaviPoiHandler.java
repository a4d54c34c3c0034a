/*
 * Forwards the stored "navi_poi_info" value to the UI as event type 2 whenever it changes, unless
 * the value is null or the default "0".
 */
package com.android.ifs;

import android.os.Handler;
import android.os.Message;

class NaviPoiHandler implements Handler.Callback {
	final SdkManager	manager;
	NaviPoiHandler(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 判断点
		String naviInfo = manager.storage.getConfig(
				"navi_poi_info",
				"0");
		if (naviInfo != null && !"0".equals(naviInfo)) {
			// 发送导航目的地消息
			manager.uiListener.onEvent(2, naviInfo,null);
		}
		return false;
	}
}
