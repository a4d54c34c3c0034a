/*
 * Turns a change to any watched login key into exactly one UI event by re-reading three stored
 * flags in priority order. "loginOut" equal to "1" yields type 1. Otherwise "loginstatus" equal to
 * "1" yields type 6 or type 4, depending on whether "udpconetstatus" is "1". Anything else yields
 * type 5. The message itself is ignored, and only the values stored at handling time matter.
 */
package com.android.ifs;

import android.os.Handler;
import android.os.Message;

import com.hk.galraria.util.LogUtil;

/**
 * 服务状态处理器
 *
 */
class LoginStatusHandler implements Handler.Callback {
	final SdkManager	manager;
	LoginStatusHandler(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message notUsed) {
		String loginOutStatus = manager.storage.getConfig("loginOut", "0");
		// 判断是否在其他地方登录
		if ("1".equals(loginOutStatus)) {
			// MESS_LOGIN_OTHER
			LogUtil.logError(manager.managerTag, "------MESS_LOGIN_OTHER----");
			manager.uiListener.onEvent(1,
					"您的账号已在别处登录",null);
			// Returning here makes the logged-in-elsewhere event win even while "loginstatus" is
			// still "1".
			return false;
		}
		String loginStatus = manager.storage.getConfig(
				"loginstatus", "0");
		if ("1".equals(loginStatus)) {
			// 是否是离线
			String offlineStatus = manager.storage
					.getConfig("udpconetstatus",
							"0");
			if ("1".equals(offlineStatus)) {
				// 离线
				LogUtil.logError(manager.managerTag, "------MESS_USER_OFFLINE----");
				manager.uiListener.onEvent(6,
						"离线",null);
			} else {
				// 已经登录
				LogUtil.logError(manager.managerTag, "------MESS_USER_LOGIN----");
				manager.uiListener.onEvent(4,
						"已登录",null);
			}
		} else {
			// 未登录
			LogUtil.logError(manager.managerTag, "------MESS_USER_NOLOGIN----");
			manager.uiListener.onEvent(5,
					"未登录",null);
		}
		return false;
	}
}
