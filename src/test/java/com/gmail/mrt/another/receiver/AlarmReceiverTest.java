/*
 * Robolectric tests of the widget's reminder alarm: each test places a widget through AppStart and
 * fires the alarm armed for it by sending its PendingIntent, as the system would. The fire and
 * redraw helpers share the shadow alarm manager and the application's recorded broadcasts.
 * Settings are changed through WidgetSettings and saved before a fire, and the tests then check
 * the posted notification, the widget-update broadcast and the next armed alarm, or which alarms
 * survive a boot.
 */
package com.gmail.mrt.another.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import app.brivoro.WidgetSettings;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.indexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Widget id read from the placement intent's extra; 0 when that extra is absent.
     */
    private static int placeWidget() {
        return AppStart.placeWidget().getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    /** Fires the widget's armed alarm as the system would and returns the alarm armed after it. */
    private ShadowAlarmManager.ScheduledAlarm fire(int id) throws Exception {
        // Throws a NullPointerException when no alarm is armed, so each call relies on the alarm
        // that placement or the previous fire armed.
        ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
        assertEquals(id, shadowOf(armed.operation).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Cleared so that redraw finds only the broadcasts sent while this alarm was handled.
        shadowOf(app).clearBroadcastIntents();
        armed.operation.send();
        AppStart.idle();
        // Null when handling the alarm armed no further one.
        return alarms.peekNextScheduledAlarm();
    }

    /**
     * The first widget-update broadcast since the last fire, or null when none was sent.
     */
    private Intent redraw() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) return sent;
        }
        return null;
    }

    @Test
    public void alarmPostsTheReminderWhoseTapOpensTheHome() throws Exception {
        int id = placeWidget();
        assertTrue(fire(id).triggerAtTime > System.currentTimeMillis());
        // The notification is posted under the widget id, so each widget's reminder is looked up
        // by that id.
        Notification shown = notifications.getNotification(id);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("brivoro", shown.getChannelId());
        assertEquals(app.getString(R.string.MSG_OSONAE_NG), shadowOf(shown).getContentTitle());
        assertEquals(app.getString(R.string.notification_message), shadowOf(shown).getContentText());
        assertEquals(id, redraw().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(app.getPackageName(), redraw().getPackage());

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(indexActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void renewedTodayStaysQuietASealChangesTheWordingAndADisabledAlertStops() throws Exception {
        int id = placeWidget();
        WidgetSettings settings = new WidgetSettings(id, app);
        // Marked as renewed just now: the alarm still re-arms, but neither a notification nor a
        // redraw follows.
        settings.lastModifyOsonae = System.currentTimeMillis();
        settings.savePreferences();
        assertNotNull(fire(id));
        assertNull(notifications.getNotification(id));
        assertNull(redraw());

        settings.lastModifyOsonae = 0L;
        // A seal time one day ahead (86,400,000 ms) switches the title to the sealed message and
        // leaves the text empty.
        settings.shintoAltarSealTime = System.currentTimeMillis() + 86_400_000L;
        settings.savePreferences();
        fire(id);
        Notification shown = notifications.getNotification(id);
        assertEquals(app.getString(R.string.notification_message_sealed), shadowOf(shown).getContentTitle());
        assertEquals("", shadowOf(shown).getContentText());

        // Clears the sealed reminder so that the null check below can only pass if this fire posts
        // nothing.
        manager.cancelAll();
        settings.alertEnabled = false;
        settings.savePreferences();
        // With alerts off, nothing is re-armed, yet the widget is still redrawn.
        assertNull(fire(id));
        assertNull(notifications.getNotification(id));
        assertNotNull(redraw());
    }

    @Test
    public void bootReArmsEnabledAlertsAndCancelsDisabledOnes() throws Exception {
        int on = placeWidget();
        int off = placeWidget();
        new WidgetSettings(on, app).cancelAlarm();
        WidgetSettings disabled = new WidgetSettings(off, app);
        disabled.alertEnabled = false;
        disabled.savePreferences();
        // The enabled widget's alarm was just cancelled, so the single alarm left is not its own;
        // after boot the single alarm must be the enabled widget's.
        assertEquals(1, alarms.getScheduledAlarms().size());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStart.idle();

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(on, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
