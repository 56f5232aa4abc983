/*
 * Tests LocalNotificationManager against Robolectric's alarm and notification shadows. schedule
 * returns ids counting up from 1, stores each notification as a file named notification-<id> and
 * sets an RTC_WAKEUP alarm at the given time. Firing that alarm posts the stored notification
 * once, and only while the game is in the background and the title is not empty. Other tests cover
 * action parsing, the icon fallback, the big-picture style, and cancelling files and alarms.
 */
package com.alteza.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * Two actions: the first has an icon name and one parameter, the second has text only, which
     * should parse to an empty parameter list.
     */
    private static final String ACTIONS = "[{\"text\":\"Attack\",\"image\":\"ic_notification\","
            + "\"parameters\":[{\"key\":\"a_key\",\"value\":\"a value\"}]},{\"text\":\"Later\"}]";
    /**
     * The small-icon resource id the tests expect, both for "ic_notification" and for an unknown
     * icon name.
     */
    private static final int IC_NOTIFICATION = 0x7f04001c;

    private ActivityController<LandeTiaActivity> game;
    private LocalNotificationManager manager;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LandeTiaActivity.class).setup();
        manager = new LocalNotificationManager(game.get());
        alarms = shadowOf((AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Schedules one minute ahead with fixed text and ticker; only the title, icon, big image and
     * actions vary between tests.
     */
    private int schedule(String title, String icon, String bigImage, String actions) {
        return manager.schedule(System.currentTimeMillis() + 60000, title, "Your troops are ready", icon,
                "Troops ready", "Big title", "", bigImage, "", actions);
    }

    /**
     * Fires the earliest alarm, then drains the main looper so that work queued by the alarm runs
     * before the posted notifications are read.
     */
    private List<android.app.Notification> fireNextAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void scheduleStoresNotificationAndSetsAlarm() {
        long triggerTime = System.currentTimeMillis() + 60000;
        assertEquals(1, manager.schedule(triggerTime, "Title", "Text", "ic_notification", "Ticker", "", "", "", "", ACTIONS));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(triggerTime, alarm.getTriggerAtMs());
        assertTrue(Arrays.asList(game.get().fileList()).contains("notification-1"));
        // Malformed actions JSON still schedules and gets id 2; the check further down expects its
        // stored notification to have no actions.
        assertEquals(2, schedule("Title", "ic_notification", "", "[{\"text\": broken"));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Reads the stored notifications back by id to check how the actions JSON was parsed.
        Notification stored = manager.popNotification(1);
        assertEquals("Attack", stored.getActions().get(0).text);
        assertEquals("a_key", stored.getActions().get(0).parameters.get(0).key);
        assertEquals("a value", stored.getActions().get(0).parameters.get(0).value);
        assertTrue(stored.getActions().get(1).parameters.isEmpty());
        assertTrue(manager.popNotification(2).getActions().isEmpty());
    }

    @Test
    public void firedAlarmPostsStoredNotificationOnce() throws Exception {
        schedule("Title", "ic_notification", "", ACTIONS);
        // Pausing sets inBackground, which posting requires.
        game.pause();
        // The alarm is kept so that its PendingIntent can be sent a second time after the first
        // posting.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        List<android.app.Notification> posted = fireNextAlarm();
        assertEquals(1, posted.size());
        android.app.Notification n = posted.get(0);
        assertEquals("Title", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Your troops are ready", n.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals("Troops ready", n.tickerText);
        assertEquals(IC_NOTIFICATION, n.getSmallIcon().getResId());
        assertEquals("Attack", n.actions[0].title);
        assertEquals("Later", n.actions[1].title);
        // Tapping the notification must open the game's activity.
        assertEquals(LandeTiaActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // After clearing, a second send of the same alarm must post nothing, so the first firing
        // must leave nothing to post again.
        notifications.cancelAll();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void unknownIconFallsBackAndBigImageGivesBigPicture() {
        // An unknown icon name must fall back to the same icon, and a non-empty big image must
        // switch the style to BigPictureStyle.
        schedule("Title", "no_such_icon", "ic_notification", "");
        game.pause();
        android.app.Notification n = fireNextAlarm().get(0);
        assertEquals(IC_NOTIFICATION, n.getSmallIcon().getResId());
        assertEquals(android.app.Notification.BigPictureStyle.class.getName(),
                n.extras.getString(android.app.Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void nothingPostedInForegroundOrWithoutTitle() {
        schedule("Title", "ic_notification", "", "");
        // Fired while the game is still resumed: nothing is posted.
        assertTrue(fireNextAlarm().isEmpty());
        game.pause();
        // In the background but with an empty title: still nothing is posted.
        schedule("", "ic_notification", "", "");
        assertTrue(fireNextAlarm().isEmpty());
    }

    @Test
    public void cancelAndCancelAllRemoveFilesAndAlarms() {
        schedule("One", "ic_notification", "", "");
        schedule("Two", "ic_notification", "", "");
        schedule("Three", "ic_notification", "", "");
        // Cancelling id 2 removes its file and its alarm and leaves the other two.
        manager.cancel(2);
        assertFalse(Arrays.asList(game.get().fileList()).contains("notification-2"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // cancelAll must leave no stored files and no alarms.
        manager.cancelAll();
        assertEquals(0, game.get().fileList().length);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
