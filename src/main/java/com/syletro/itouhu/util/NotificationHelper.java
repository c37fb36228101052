/*
 * Builds and posts a status-bar notification with the app icons, ticker, title, text and tap
 * intent, and does nothing when any text is missing.
 */
package com.syletro.itouhu.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syletro.itouhu.R;

public final class NotificationHelper {

	public static void show(Context ctx, int notificationId,
			PendingIntent pendingIntent, String tickerText,
			String notificationTitle, String textMessage) {

		// TextUtils.isEmpty is true for null as well as empty strings, so any absent text drops
		// the notification silently.
		if (TextUtils.isEmpty(tickerText)
				|| TextUtils.isEmpty(notificationTitle)
				|| TextUtils.isEmpty(textMessage))
			return;

		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);
		Notification notification = new Notification.Builder(ctx)
				.setSmallIcon(R.drawable.ic_stat_notify)
				.setLargeIcon(notificationLargeIconBitmap)
				.setTicker(tickerText).setContentTitle(notificationTitle)
				.setContentText(textMessage).setContentIntent(pendingIntent)
				.setNumber(1).getNotification();
		// Auto-cancel dismisses the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Posting again with the same id replaces the earlier notification instead of adding
		// another.
		notificationManager.notify(notificationId, notification);

	}

}
