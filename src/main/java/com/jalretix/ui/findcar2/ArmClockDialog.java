/*
 * Shows the parking-reminder countdown. The remaining time is the stored clock time minus now.
 * setupViews draws it once and posts the first message. After that, ArmClockCallback redraws every
 * second until the time reaches zero and the dialog closes. In the final hour the icon and colour
 * change at the 10- and 5-minute marks. The turn-off button cancels both alarm broadcasts and
 * notifications 0 and 1, while the continue button only closes. onDestroyView removes the pending
 * tick so no redraw is queued against torn-down views.
 */
package com.jalretix.ui.findcar2;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

//弹出的停车提醒倒计时对话框
public class ArmClockDialog extends DialogFragment {
	TextView tipsView = null;

	TextView warnView = null;

	/**
	 * Messages posted here run ArmClockCallback against this dialog, so each one must be removed
	 * in onDestroyView or the countdown keeps rescheduling itself.
	 */
	Handler handler = new Handler(new ArmClockCallback(this));

	/**
	 * An empty or unparsable preference makes diffMillis return -1, which clamps to 0 like a time
	 * already passed, so the next tick dismisses the dialog.
	 */
	final long getRemainingMillis() {
		String clockTime = (String) PreferenceUtil.getPreference(getActivity(),
				PreferenceUtil.clockTimeKey, "");
		long diff = TimeUtil.diffMillis(clockTime, TimeUtil.nowString());
		if (diff <= 0) {
			return 0;
		} else {
			return diff;
		}
	}

	/**
	 * Formats as HH:mm:ss, for example 3,725,000 ms gives "01:02:05", and 25.5 hours gives
	 * "25:30:00".
	 */
	private String formatTime(long diffMillis) {
		String s = null;
		if (diffMillis < 0) {
			s = "";
		} else {
			long hours = diffMillis / (1000 * 3600);
			long minutes = (diffMillis / (1000 * 60)) % 60;
			long seconds = (diffMillis / 1000) % 60;
			s = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
		return s;
	}

	private void setupViews(View v) {
		// 绑定解除按钮
		ViewBinder.setOnClickListener(v, R.id.findcar2_aramclock_turnoff, new TurnOffClickListener(this));

		// 绑定继续坚持按钮
		ViewBinder.setOnClickListener(v, R.id.findcar2_aramclock_continue, new ContinueClickListener(this));

		tipsView = (TextView) v.findViewById(R.id.findcar2_aramclock_tips);
		warnView = (TextView) v.findViewById(R.id.findcar2_aramclock_warn);

		// 给出不同的提示信息，如果剩余5个小时以内，则直接立刻提示，如果大于５小时，则提示当剩余5个小时时将提示
		if (isImmediateWarning()) {
			warnView.setText(getResources().getString( R.string.findcar2_aram_clock_immediately));
		} else {
			warnView.setText(getResources().getString( R.string.findcar2_aram_clock_tenleft));
		}

		// Draws the first value at once so the dialog is not blank for a second. At 0 nothing is
		// drawn and the first tick dismisses.
		long remaining = getRemainingMillis();
		if (remaining != 0){
			updateCountdown(tipsView, remaining);
		}
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	//设置图标
    private void setIconDrawable(TextView tips , int resId){
    	Drawable drawable= getResources().getDrawable(resId);
    	// setCompoundDrawables draws nothing unless the drawable's bounds are set first.
    	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    	tips.setCompoundDrawables(drawable, null, null, null);
    }

	// 每隔一秒钟来更新自己
	void updateCountdown(TextView tips, long remaining) {
		// Only the hour and minute parts choose the style. For example, 4 min 59 s gives hours 0
		// and minutes 4, so icon3. 9 min gives icon2. 1 h 3 min stays gray because hours is not
		// zero.
		if (tips != null && remaining >= 0) {
			long hours = remaining / (1000 * 3600);
			long minutes = (remaining / (1000 * 60)) % 60;
			if (hours == 0) {
				if(minutes<5 ){
					//少于5分钟
					setIconDrawable(tips, R.drawable.findcar2_carmer_clockbtn_icon3);
					tips.setTextColor(getResources().getColor(R.color.findcar2_clocktime_bg1));
				} else if (minutes<10) {
					//少于10分钟
					setIconDrawable(tips, R.drawable.findcar2_carmer_clockbtn_icon2);
					tips.setTextColor(getResources().getColor(R.color.findcar2_clocktime_bg2));
				} else {
					//小于１小时，显示正常GRAY
					setIconDrawable(tips, R.drawable.findcar2_carmer_clockbtn_icon);
					tips.setTextColor( getResources().getColor( R.color.findcar2_wheel_text_gray));
				}
			} else {
				//１小时以上，显示正常GRAY
				setIconDrawable(tips, R.drawable.findcar2_carmer_clockdlg_icon);
				tips.setTextColor( getResources().getColor( R.color.findcar2_wheel_text_gray));
			}

			tips.setText(formatTime(remaining));
		}
	}

	/**
	 * True when the time is already due or at most 5 hours away. For example, 4 h gives diff
	 * 14,400,000 and delta -3,600,000, so true. 6 h gives delta 3,600,000, so false.
	 */
	private boolean isImmediateWarning() {
		String clockTime = (String) PreferenceUtil.getPreference(getActivity(),
				PreferenceUtil.clockTimeKey, "");
		long diff = TimeUtil.diffMillis(clockTime, TimeUtil.nowString());
		if (diff <= 0) {
			return true;
		} else {
			int delta = (int) (diff - 5 * 3600 * 1000);
			return delta <= 0;
		}
	}

	// 取消所有的提示
	final void cancelAlarms() {
		AlarmManager m = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);

		Intent intent1 = new Intent(getActivity(), AlamrReceiver.class);
		Intent intent2 = new Intent(getActivity(), AlamrReceiver.class);

		// AlarmManager.cancel only removes alarms whose PendingIntent matches, so request codes 1
		// and 2 and this receiver intent must equal those used when the alarms were set.
		PendingIntent pIntent1 = PendingIntent.getBroadcast(getActivity(), 1,
				intent1, 0);
		PendingIntent pIntent2 = PendingIntent.getBroadcast(getActivity(), 2,
				intent2, 0);

		m.cancel(pIntent1);
		m.cancel(pIntent2);

		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(0);
		manager.cancel(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar. Theme 0 keeps the default dialog theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.findcar2_camera_clock,container);
		setupViews(v);
		// Only outside touches are blocked. The back key can still close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the queued tick so the countdown stops once the views are gone.
		handler.removeMessages(0);
	}
}
