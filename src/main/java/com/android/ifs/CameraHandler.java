/*
 * Reacts to a change of the stored "camer_onekey" value by reading it back, and raises UI event
 * type 3 only when the value equals "1".
 */
package com.android.ifs;

import android.os.Handler;
import android.os.Message;

class CameraHandler implements Handler.Callback {
	final SdkManager	manager;
	CameraHandler(SdkManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String cameraStatus = manager.storage.getConfig(
				"camer_onekey", "0");
		if (cameraStatus != null && "1".equals(cameraStatus)) {
			manager.uiListener.onEvent(3,
					"请求拍照",null);
		}
		return false;
	}
}
