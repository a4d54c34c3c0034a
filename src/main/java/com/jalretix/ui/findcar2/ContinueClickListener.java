/*
 * Closes the countdown dialog but leaves the stored clock time and scheduled alarms in place,
 * unlike the turn-off button.
 */
package com.jalretix.ui.findcar2;

import android.view.View;

//继续坚持
class ContinueClickListener implements android.view.View.OnClickListener{
	final ArmClockDialog dialog;
	ContinueClickListener(ArmClockDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismissAllowingStateLoss();		
	}
}
