/*
 * On the push_notification action, posts a notification with the app name as title and a randomly
 * chosen line from the SuggestNotification string array as text.
 */
package com.valravik.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valravik.stream.music.R;

import java.util.Random;

public class NotificationPusher extends BroadcastReceiver {
	public static String NOTIFICATION_ID = "notification-id";
	public static String NOTIFICATION = "notification";
	public static String NOTIFICATION_ACTION = "push_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(NOTIFICATION_ACTION)) {
			String[] suggest = context.getResources().getStringArray(R.array.SuggestNotification);
			NotificationManager notificationManager = (NotificationManager) 
			context.getSystemService(Context.NOTIFICATION_SERVICE); 
			Random ran = new Random();
			// The array must not be empty, as nextInt(0) throws.
			Notification notification = getNotification(context,suggest[ran.nextInt(suggest.length)]);
			// Without the id extra the id is 0, so pushes sharing an id replace the shown
			// notification instead of stacking.
			int id = intent.getIntExtra(NOTIFICATION_ID, 0); 
			notificationManager.notify(id, notification); 
		}
	}
	private Notification getNotification(Context context,String content) { 
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentTitle(context.getString(R.string.app_name));
			builder.setContentText(content);
			builder.setSmallIcon(R.mipmap.ic_launcher);
			return builder.build(); 
	}
}
