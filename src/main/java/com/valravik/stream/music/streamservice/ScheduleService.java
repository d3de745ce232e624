/*
 * Local bound service whose binder returns the service itself. ScheduleClient uses it to run an
 * AlarmTask for a given time, and the task runs synchronously on the caller's thread.
 */
package com.valravik.stream.music.streamservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound by ScheduleClient; sets the alarm through AlarmTask.
 */
public class ScheduleService extends Service {

    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    private final IBinder mBinder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setAlarm(Calendar c) {
        new AlarmTask(this, c).run();
    }
}
