/*
 * Wraps a bind to ScheduleService for a caller's context, so the caller can ask it to set a
 * notification alarm. The expected order is doBindService, then setAlarmForNotification once the
 * connection has delivered the service, then doUnbindService. The bound service is held only
 * between onServiceConnected and onServiceDisconnected.
 */
package com.valravik.stream.music.streamservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Binds to ScheduleService so an activity can set the daily notification alarm through it.
 */
public class ScheduleClient {
    private ScheduleService mBoundService;
    private Context mContext;
    private boolean mIsBound;

    public ScheduleClient(Context context) {
        mContext = context;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only when the binder is ScheduleService's own ServiceBinder, which is
            // the case when the service runs in the same process.
            mBoundService = ((ScheduleService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBoundService = null;
        }
    };

    public void doBindService() {
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
        // The flag is set as soon as the bind is requested, not when it connects, so
        // doUnbindService still unbinds a connection that is pending.
        mIsBound = true;
    }

    /**
     * Needs the service connected, which happens once the main thread runs after doBindService.
     */
    public void setAlarmForNotification(Calendar c) {
        mBoundService.setAlarm(c);
    }

    public void doUnbindService() {
        // The guard makes extra unbind calls, or calls before any bind, do nothing.
        if (mIsBound) {
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }
}
