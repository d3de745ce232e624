/*
 * Checks the daily suggestion notification. Starting MainActivity with a ScheduleService binder
 * sets a repeating alarm two seconds later. The alarm's intent starts NotifyService, which posts a
 * notification whose text comes from the SuggestNotification strings. NotificationPusher posts one
 * such notification for its own broadcast action and nothing for any other. The default time zone
 * is switched so the clock reads a chosen hour, because the 18:00 trigger depends on it, and it is
 * restored after each test.
 */
package com.valravik.stream.music;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.valravik.stream.music.streamservice.NotificationPusher;
import com.valravik.stream.music.streamservice.NotifyService;
import com.valravik.stream.music.streamservice.ScheduleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Saved before any test changes the default, so tearDown can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Picks a time zone whose clock now reads hour:xx. */
    private static void clockAt(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset from UTC to the wanted hour is wrapped into 0 to 23, since Java's % can be
        // negative. At 14 UTC, hour 10 gives ((10 - 14) % 24 + 24) % 24 = 20, so GMT+20:00.
        // Minutes stay as in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", ((hour - utc) % 24 + 24) % 24)));
    }

    /** Starts MainActivity and returns the alarm it sets two seconds later. */
    private ShadowAlarmManager.ScheduledAlarm alarmAfterStart() {
        // Robolectric binds to no service by itself: hand it a real ScheduleService's binder.
        ScheduleService service = Robolectric.setupService(ScheduleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScheduleService.class), service.onBind(null));
        // Starting the activity, and the tasks it posts, move the looper's clock on a little.
        long created = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        long started = SystemClock.uptimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Runs to 1.5 s after creation, when no alarm must exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(created + 1500 - started, TimeUnit.MILLISECONDS);
        assertNull(alarms.peekNextScheduledAlarm());
        // Then runs to 2 s after the start returned, when the alarm must be set.
        shadowOf(Looper.getMainLooper()).idleFor(started + 2000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        return alarms.peekNextScheduledAlarm();
    }

    private static long at18(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        c.set(Calendar.HOUR_OF_DAY, 18);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Whole seconds, to match triggerAtTime / 1000. Milliseconds are left as they are and cut
        // off by the division.
        return c.getTimeInMillis() / 1000;
    }

    private void assertSuggestion(Notification n) {
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text doubles as the failure message and must be one of the SuggestNotification
        // entries, whichever one is picked.
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.SuggestNotification)).contains(text));
    }

    @Test
    public void dailyAlarmTwoSecondsAfterStartPostsTheNotification() {
        clockAt(10);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmAfterStart();
        // At 10:xx the next 18:00 is still today, and the alarm repeats each day.
        assertEquals(at18(0), alarm.triggerAtTime / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());

        // Starts NotifyService with the alarm's saved intent, as firing the alarm would.
        Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
        assertEquals(1, notifications.size());
        Notification n = notifications.getAllNotifications().get(0);
        assertSuggestion(n);
        // It opens the app as the launcher does: a running app comes to the front.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // filterEquals compares action, data, type, component and categories but not extras.
        assertTrue(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).filterEquals(open));
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void after18TheAlarmIsForTomorrow() {
        clockAt(20);
        // At 20:xx today's 18:00 has passed, so the trigger moves one day on.
        assertEquals(at18(1), alarmAfterStart().triggerAtTime / 1000);
    }

    @Test
    public void pushNotificationBroadcastPostsOneSuggestionOtherActionsNothing() {
        // The id extra becomes the notification's id, so it is read back as 7 after the looper
        // delivers the broadcast.
        app.sendBroadcast(new Intent(NotificationPusher.NOTIFICATION_ACTION).putExtra(NotificationPusher.NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        assertSuggestion(notifications.getNotification(7));

        // An intent with another action goes straight to onReceive and posts nothing, so the count
        // stays at 1.
        new NotificationPusher().onReceive(app, new Intent("other"));
        assertEquals(1, notifications.size());
    }
}
