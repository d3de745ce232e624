/*
 * Application subclass that prepares process-wide state once, before any screen uses it.
 * attachBaseContext installs MultiDex first, then onCreate configures the shared OkHttp client,
 * resets the "SETTING_PRES" preferences when their version is absent or different, applies night
 * mode, creates the static analytics tracker and hands the rate dialog its string resources. Other
 * classes read the tracker through the static accessors and the same preferences file by name.
 * scheduleNotification arms a repeating broadcast to NotificationPusher.
 */
package com.valravik.stream.music.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.valravik.stream.music.R;
import com.valravik.stream.music.streamservice.NotificationPusher;
import com.valravik.stream.music.util.Developer;
import com.valravik.support.v1.app.dialog.DeliRateApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Application entry point. It sets up the shared HTTP client, resets stored settings when needed,
 * starts analytics and gives the rate dialog its texts, in that order, before any activity runs.
 */
public class App extends Application{

    /**
     * Handle to the "SETTING_PRES" file; AbsFragment and AbsMainFragment open the same file by
     * name, so keys written here are what they read.
     */
    private SharedPreferences appSetting;
    /**
     * Static and set only by initGA, so both accessors return null until onCreate has run.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;


    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOkHttpUtils();
        initSetting();
        initGA();
        initRateApp();
    }

    private void initGA() {
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    // Resets all settings to their defaults when the stored settings version is missing or outdated.
    private void initSetting() {
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
        // The default of 5 in getInt makes the second test false for a missing key, so the
        // contains check is what catches a first run; any other stored number, lower or higher,
        // also triggers the reset.
        if (!appSetting.contains("setting_version") || 5 != appSetting.getInt("setting_version", 5)) {
            SharedPreferences.Editor edit = appSetting.edit();
            // Popup width is half the screen width, and the height is width*9/32, half width at
            // 16:9; for a 1080 px screen that is 540 and 9720/32 = 303 (integer division).
            // Multiplying before dividing keeps 9/32 from truncating to 0.
            edit.putInt("setting_version", 5).putInt("SETTING_POUP_TYPE", 0).putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getBaseContext())/2)
                    .putInt("SETTING_POUP_HEIGHT", Developer.getWidthScreen(getBaseContext()) * 9 / 32).putInt("SETTING_PLAYER_QUEUE", 0)
                    .putInt("SETTING_PLAYER_SHUFF", 0).putBoolean("SETTING_SHOW_NOTI", true)
                    .putBoolean("SETTING_ISPOUP", true).putBoolean("SETTING_SHOW_RATE", true)
                    .putBoolean("setting_dark_mode", false).putBoolean("SETTING_IS_YOUTUBE_LOGIN", false)
                    .putString("SETTING_APP_ACCESS_TOKEN", null).putString("SETTING_APP_EMAIL", null).putString("setting_user_avatar", null)
                    .putBoolean("setting_player_show_toolbar", true);
            // Reads the old value with default 0, so only a missing or non-positive time is
            // written as 0; a positive stored time survives the reset.
            if ( appSetting.getLong("SETTING_SHOW_RATE_AFTER_TIME", 0) <= 0 ) {
                edit.putLong("SETTING_SHOW_RATE_AFTER_TIME", 0);
            }
            edit.apply();
        }
        // Runs on every start, not just after a reset, so the stored dark mode choice is applied
        // each launch.
        Developer.updateNightMode(this, appSetting.getBoolean("setting_dark_mode", false));
    }

    private void initOkHttpUtils() {
        // Both connect and read give up after 10 seconds; OkHttpUtils then uses this one client
        // for its requests.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initRateApp() {
        DeliRateApp.Config config = new DeliRateApp.Config();
        config.setMessage(R.string.rate_app_message);
        config.setTitle(R.string.rate_app_title);
        config.setCancelButtonText(R.string.rate_app_cancel);
        config.setYesButtonText(R.string.rate_app_ok);
        config.setNoButtonText(R.string.rate_app_no);
        // Must happen before any fragment calls DeliRateApp.showRateDialog, which AbsMainFragment
        // does on back press.
        DeliRateApp.init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes are loadable before any
        // init step.
        MultiDex.install(this);
    }

    private void scheduleNotification(int delay) {
        Intent notificationIntent = new Intent(this, NotificationPusher.class);
        notificationIntent.putExtra(NotificationPusher.NOTIFICATION_ID, 1);
        notificationIntent.setAction(NotificationPusher.NOTIFICATION_ACTION);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a second call replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cld = Calendar.getInstance();
        // Sets today's 09:00:00 in local time; if that moment has passed, AlarmManager fires the
        // first alarm right away, then every delay milliseconds.
        cld.set(Calendar.HOUR_OF_DAY, 9);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), delay, pendingIntent);
    }
}
