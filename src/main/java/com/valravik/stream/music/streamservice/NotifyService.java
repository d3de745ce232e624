/*
 * Shows one reminder notification when started with the notify extra, then stops itself. Its text
 * is a random line from the SuggestNotification string array, and a tap on it opens the app's
 * launch activity. Each notification uses the same fixed id, so a new one replaces any earlier one
 * still showing.
 */
package com.valravik.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valravik.stream.music.R;

import java.util.Random;

/**
 * Started by AlarmTask's alarm: posts a SuggestNotification line that opens the app as its launcher does.
 */
public class NotifyService extends Service {
    /**
     * Boolean extra key that the starting intent must set to true; without it the service stops
     * without posting anything.
     */
    public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";
    /**
     * Fixed notification id, so each reminder replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION = 123;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            showNotification();
        }
        // Each command stops the service by its own start id, and START_NOT_STICKY keeps the
        // system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void showNotification() {
        // The text is chosen uniformly: nextInt(length) returns 0 to length - 1, so a five-line
        // array gives an index from 0 to 4.
        String[] suggest = getResources().getStringArray(R.array.SuggestNotification);
        // Opens the same activity the launcher starts for this package; request code 0 and no
        // flags.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(suggest[new Random().nextInt(suggest.length)])
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION, notification);
    }
}
