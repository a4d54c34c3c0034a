/*
 * Turns each alarm broadcast into a notification and a full-screen alarm screen, and clears both
 * when asked. onReceive sends a broadcast carrying the clear action to cancelling notifications 0
 * and 1. Any other broadcast goes to showClockNotification, whose returned id picks the text that
 * startAlarmClock hands to AlarmClockAty: 0 for the early warning, 1 once isAlarmDue holds. The
 * clock time stored through PreferenceUtil is the shared state: isAlarmDue reads it, and both
 * reaching the due case and calling cancelAlarms empty it.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class AlamrReceiver extends BroadcastReceiver {

	// 发通知
	@SuppressLint("NewApi")
	public static int showClockNotification(Context context) {
		// Picks the id and text from isAlarmDue, then builds a notification whose delete intent
		// (before Honeycomb, its content intent) broadcasts the clear action back to this
		// receiver. It posts the notification and returns the id so the caller can match the alarm
		// screen to it.
		NotificationManager mNoteMrg = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = context.getString(R.string.app_name);
		int iNoteId = 0;
		Notification notification = null;
		String contentText = context
				.getString(R.string.findcar2_clock_tenleft);
		boolean bAlarmDue = isAlarmDue(context);
		if (bAlarmDue) {
			// Id 1 marks the due alarm. The id-0 warning is cancelled so only one notification
			// remains, and the stored time is emptied so the alarm counts as spent.
			iNoteId = 1;
			mNoteMrg.cancel(0);
			contentText = context
					.getString(R.string.findcar2_clock_immediately);
			PreferenceUtil.putPreference(context,
					PreferenceUtil.clockTimeKey, "");
		} 

		Intent cancelNotiIntent = new Intent();
		cancelNotiIntent.setAction("com.findcar2.CLEAR_NOTI_ACTION");
		// Using the note id as request code keeps the two clear PendingIntents distinct even
		// though their intents are equal.
		PendingIntent clearPintent = PendingIntent.getBroadcast(context,
				iNoteId, cancelNotiIntent, 0);
		// Three builds by SDK level: the deprecated constructor before Honeycomb,
		// Builder.getNotification before Jelly Bean, and build() from then on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification(R.drawable.ic_launcher,
					context.getString(R.string.app_name),
					System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.ledARGB = Color.BLUE;
			notification.ledOnMS = 5000;
			notification.setLatestEventInfo(context, appName, contentText,
					clearPintent);
			mNoteMrg.notify(iNoteId, notification);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.Builder(context)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(contentText)
					.setSmallIcon(R.drawable.ic_launcher)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setDeleteIntent(clearPintent).getNotification();
		} else {
			notification = new Notification.Builder(context)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(contentText)
					.setSmallIcon(R.drawable.ic_launcher)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setDeleteIntent(clearPintent).build();
		}
		// Posting under an id replaces any notification already shown with that id.
		mNoteMrg.notify(iNoteId, notification);

		return iNoteId;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The bundle
	 * carries title, content and id.
	 */
	private void startAlarmClock(int iNoteId, Context context) {
		Intent iAlarm = new Intent();
		iAlarm.setClass(context, AlarmClockAty.class);
		iAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle bdl = new Bundle();
		String title = context
				.getString(R.string.findcar2_aram_clock_title);
		String content = "";
		// do/while(false) only gives break a target. An id other than 0 or 1 leaves "content"
		// unset, and AlarmClockAty then falls back to its own default.
		do {
			if (iNoteId == 1) {
				content = context.getString(R.string.findcar2_clock_immediately);
				bdl.putString("content", content);
				break;
			}
			if (iNoteId == 0) {
				content = context.getString(R.string.findcar2_clock_tenleft);
				bdl.putString("content", content);
				break;
			}
		}while(false);
		bdl.putString("title", title);
		bdl.putInt("id", iNoteId);

		iAlarm.putExtras(bdl);
		context.startActivity(iAlarm);
	}

	/**
	 * A null intent or any action other than the clear action falls through to the alarm path. An
	 * exception there is printed and swallowed, so a failure while notifying also skips the alarm
	 * screen.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String strAction = intent.getAction();
			if ("com.findcar2.CLEAR_NOTI_ACTION".equals(strAction)) {
				NotificationManager mNoteMrg = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNoteMrg.cancel(0);
				mNoteMrg.cancel(1);
				return;
			}
		}

		try {
			int iNoteId = showClockNotification(context);
			startAlarmClock(iNoteId, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 距离闹钟时间不足5分钟或已过时，视为到期
	public static boolean isAlarmDue(Context context) {
		// Due unless the span from diffMillis, in whole seconds, is at least 300. For example, 600
		// s gives 600 − 300 = 300, which is not due; 299 s gives −1, which is due; zero or a
		// negative span is due.
		String clockTime = (String) PreferenceUtil.getPreference(context,
				PreferenceUtil.clockTimeKey, "");
		long timeSpan = TimeUtil.diffMillis(clockTime, TimeUtil.nowString());
		timeSpan = timeSpan / 1000;
		boolean bDue = true;
		if (timeSpan > 0) {
			int iSpan = (int) (timeSpan - (5 * 60));
			if (iSpan >= 0) {
				bDue = false;
			}
		}
		return bDue;
	}

	/**
	 * Cancels all Alarms.
	 */
	public static void cancelAlarms(Context context) {
		// Rebuilds explicit PendingIntents to this receiver with request codes 1 and 2.
		// AlarmManager cancels only alarms registered with a matching request code and intent.
		// Both notifications and the stored time are then cleared.
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intentLeftTen = new Intent(context, AlamrReceiver.class);
		Intent intentLeftEnd = new Intent(context, AlamrReceiver.class);
		PendingIntent pending1 = PendingIntent.getBroadcast(context,
				1, intentLeftEnd, 0);

		PendingIntent pending2 = PendingIntent.getBroadcast(context,
				2, intentLeftTen, 0);

		am.cancel(pending1);
		am.cancel(pending2);

		NotificationManager mNoteMrg = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNoteMrg.cancel(0);
		mNoteMrg.cancel(1);

		PreferenceUtil.putPreference(context, PreferenceUtil.clockTimeKey, "");
	}
}
