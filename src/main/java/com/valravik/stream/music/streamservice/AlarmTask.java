/*
 * When run, schedules a daily repeating wall-clock alarm that starts NotifyService, first firing
 * at the given Calendar time.
 */
package com.valravik.stream.music.streamservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable{
    private final Context context;
    private final AlarmManager am;
    private final Calendar date;

    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra("com.example.tut.service.INTENT_NOTIFY", true);
        // Request code 0 with the same intent matches any earlier one, so a later run replaces the
        // scheduled alarm rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        // Setting alarm to repeat every day at the given clock time.
        am.setRepeating(AlarmManager.RTC, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
