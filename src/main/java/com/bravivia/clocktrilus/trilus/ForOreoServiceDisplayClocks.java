/*
 * Runs the shared clock work first and only then puts the service in the foreground, so every
 * start posts the notification, not just the first. The result of the parent's onStartCommand is
 * what this override returns.
 */
package com.bravivia.clocktrilus.trilus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

/**
 * The clock service that watch.onUpdate starts from API 26 by startForegroundService. After each
 * start it goes to the foreground again with a notification on its own channel, which notifications
 * need from API 26; the rest is trilusUpdateService's.
 */
public class ForOreoServiceDisplayClocks extends trilusUpdateService {
	private static final String CHANNEL_ID = "trilusClock";
	private static final int NOTIFICATION_ID = 1;

	public int onStartCommand(Intent intent, int flags, int startId) {
		// The parent's return value is kept and passed back unchanged, so restart behaviour stays
		// the parent's.
		int result = super.onStartCommand(intent, flags, startId);
		// Creating a channel whose id already exists adds no second channel, so repeating this on
		// every start is fine; low importance shows it without sound.
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		// The same fixed id each time means the one ongoing notification is replaced rather than
		// stacked.
		startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentText(getString(R.string.pleaseclick))
				.build());
		return result;
	}
}
