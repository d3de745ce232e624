/*
 * Receives system broadcasts about the home and recents keys, screen on and off, and unlock, and
 * forwards them to one HardwareActionListener. The constructor builds the filter, startListen
 * registers this receiver on the stored context and stopListen unregisters it, so the two calls
 * must be paired. With no listener set, broadcasts are dropped.
 */
package com.valravik.stream.music.streamservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

public class HardwareReceiver extends BroadcastReceiver {

    private static final String TAG = HardwareReceiver.class.getSimpleName();
    private Context mContext;
    private IntentFilter mFilter;
    private HardwareActionListener mListener;
    /**
     * Key and values of the reason extra sent with ACTION_CLOSE_SYSTEM_DIALOGS, telling which key
     * closed the dialogs.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface HardwareActionListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();

        void onScreenOn();

        void onUnlockScreen();
    }

    private KeyEvent event;

    public HardwareReceiver(Context context) {
        this.mContext = context;
        // Filter Action
        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_ANSWER);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
    }


    /**
     * Replaces any earlier listener; passing null silences onReceive without unregistering.
     */
    public void setHomeActionListener(HardwareActionListener listener) {
        this.mListener = listener;
    }

    public void startListen() {
        mContext.registerReceiver(this, mFilter);
    }

    public void stopListen() {
        // Throws IllegalArgumentException if the receiver is not registered, for example when
        // called twice or before startListen.
        mContext.unregisterReceiver(this);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (mListener != null) {
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // A homekey reason maps to onHomePressed and a recentapps reason to
                // onHomeLongPressed; a missing or other reason calls nothing.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        mListener.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        mListener.onHomeLongPressed();
                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                mListener.onScreenOff();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                mListener.onScreenOn();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                mListener.onUnlockScreen();
            }
        }
    }
}
