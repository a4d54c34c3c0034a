/*
 * Turns the reminder off completely. It cancels the scheduled alarms and notifications and clears
 * the stored clock time, so later remaining-time checks read zero. Then it closes the dialog.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

import com.hk.galraria.voip.PreferenceUtil;

//解除按钮
class TurnOffClickListener implements android.view.View.OnClickListener{
	final ArmClockDialog dialog;
	TurnOffClickListener(ArmClockDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
			// 撤销所有的停车提醒功能
			dialog.cancelAlarms();
			
			PreferenceUtil.putPreference(dialog.getActivity(), PreferenceUtil.clockTimeKey, "");
			
			dialog.dismissAllowingStateLoss();		
	}
}
