/*
 * Drives the reminder dialog's once-a-second countdown: each message reads the remaining time,
 * closes the dialog at zero, and otherwise redraws the tip and posts the next message.
 */
package com.jalretix.ui.findcar2;

import android.os.Handler;
import android.os.Message;

//每秒刷新倒计时，时间到则关闭对话框
class ArmClockCallback implements Handler.Callback {
	final ArmClockDialog dialog;

	ArmClockCallback(ArmClockDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {

		long remaining = dialog.getRemainingMillis();
		if (remaining == 0) {
			dialog.dismissAllowingStateLoss();
		} else {
			dialog.updateCountdown(dialog.tipsView, remaining);
			dialog.handler.sendEmptyMessageDelayed(0, 1000);
		}
		return false;
	}

}
