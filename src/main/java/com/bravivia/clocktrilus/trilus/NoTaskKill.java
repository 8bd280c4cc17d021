/*
 * SetAlarm schedules a repeating wall-clock alarm whose broadcast comes back to onReceive.
 * CancelAlarm removes it by building an equal PendingIntent, and onReceive picks the service class
 * by API level.
 */
package com.bravivia.clocktrilus.trilus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Keep-alive alarm. SetAlarm repeats a broadcast to this receiver, which starts the clock service
 * again in case the system has killed it.
 */
public class NoTaskKill extends BroadcastReceiver {
	/**
	 * One minute in milliseconds, 60 * 1000 = 60000, used both as the first delay and as the
	 * repeat period.
	 */
	private static final long INTERVAL = 60 * 1000;

	/**
	 * Request code 0 and no flags: equal intents give back the same PendingIntent, which is how
	 * CancelAlarm matches the alarm SetAlarm set.
	 */
	private static PendingIntent alarmPendingIntent(Context context, Intent intent) {
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	public void SetAlarm(Context context, watch widget) {
		// Kept in the static watch.alarmIntent as well as handed to the alarm.
		watch.alarmIntent = new Intent(context, NoTaskKill.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, so a sleeping device gets the broadcast once it wakes; the
		// first fire is one INTERVAL after now.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL, INTERVAL,
				alarmPendingIntent(context, watch.alarmIntent));
	}

	public void CancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A fresh intent for the same component compares equal to the stored one, so the cancel
		// matches without reading watch.alarmIntent.
		alarmManager.cancel(alarmPendingIntent(context, new Intent(context, NoTaskKill.class)));
	}

	public void onReceive(Context context, Intent intent) {
		// The same service that watch.onUpdate starts.
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(new Intent(context, ForOreoServiceDisplayClocks.class));
		} else {
			context.startService(new Intent(context, PreOreoClockService.class));
		}
	}
}
