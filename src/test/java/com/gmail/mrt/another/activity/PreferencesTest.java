/*
 * Robolectric tests of the settings screen opened from the home screen's toolbar. Values set there
 * are saved to the widget's settings and to the default preferences when the screen is torn down.
 * That teardown also re-arms the widget alarm and redraws the widget. Other tests check the
 * entries that clear the passcode or start system and app screens, and the welcome guide entries
 * that follow a served flag. open builds the Preferences activity from the intent the home screen
 * started, then idles so the fragment is attached before it is searched.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.brivoro.WidgetSettings;
import app.journal.SettingsFragment;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.receiver.AlarmReceiver;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /** Picks the home screen's settings menu item and starts the Preferences it asked for. */
    private ActivityController<Preferences> open(indexActivity home) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        // Robolectric does not launch started activities by itself, so the next started intent is
        // taken and built here with setup.
        ActivityController<Preferences> screen = Robolectric.buildActivity(Preferences.class, shadowOf(home).getNextStartedActivity()).setup();
        AppStart.idle();
        return screen;
    }

    private static SettingsFragment fragment(Preferences screen) {
        // The settings fragment sits in the activity's content container.
        return (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The last ACTION_APPWIDGET_UPDATE the app sent. */
    public static Intent lastWidgetUpdate() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Broadcasts are scanned newest first, so the latest update wins when several were sent,
        // and broadcasts with any other action are skipped.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.get(i).getAction())) return sent.get(i);
        }
        // If no update was sent at all, the calling test fails.
        throw new AssertionError("no widget update sent");
    }

    /**
     * field is the id of one of the time picker's text inputs; the EditText inside it receives the
     * typed value.
     */
    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field).findViewById(R.id.material_timepicker_edit_text)).setText(text);
    }

    @Test
    public void settingsAreSavedAndTheAlarmReArmedOnLeaving() {
        // placeWidget gives a saved widget, and the settings intent carries its id.
        indexActivity home = AppStart.placeWidget();
        ActivityController<Preferences> controller = open(home);
        SettingsFragment settings = fragment(controller.get());
        int id = controller.get().getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // The defaults read before any change are alert on and reminder at 06:00.
        assertTrue(((CheckBoxPreference) settings.findPreference("EnabledAlert")).isChecked());
        assertEquals("06:00", settings.findPreference("Time").getSummary().toString());

        ((ListPreference) settings.findPreference("BrivoroType")).setValue("3");
        ((EditTextPreference) settings.findPreference("morningQ")).setText("おはよう");
        // Each click flips one checkbox. After the flips, the saved values below show life timer,
        // mileage, seal, force day mode and safe mode on, and moon age off.
        for (String key : new String[] {"EnabledLifeTimer", "EnabledMoonAge", "enabledMileage", "forceDayMode", "safemode", "shintoAltarSeal"}) {
            settings.findPreference(key).performClick();
        }
        assertEquals("おはよう", settings.findPreference("morningQ").getSummary().toString());
        // The type summary shows the entry at index 3 of the GodOfSpecialty array, matching the
        // value "3".
        assertEquals(home.getResources().getStringArray(R.array.GodOfSpecialty)[3], settings.findPreference("BrivoroType").getSummary().toString());

        settings.findPreference("Time").performClick();
        AppStart.idle();
        // The time picker is a child fragment tagged reminderTime, and its dialog exists only
        // after the idle above.
        Dialog picker = ((DialogFragment) settings.getChildFragmentManager().findFragmentByTag("reminderTime")).getDialog();
        // The mode button switches the picker to keyboard entry, so the hour and minute can be
        // typed.
        picker.findViewById(R.id.material_timepicker_mode_button).performClick();
        type(picker, R.id.material_hour_text_input, "7");
        type(picker, R.id.material_minute_text_input, "30");
        picker.findViewById(R.id.material_timepicker_ok_button).performClick();
        AppStart.idle();
        // The summary updates straight away, before anything is saved.
        assertEquals("07:30", settings.findPreference("Time").getSummary().toString());

        // Settings are written on leaving, so nothing below can be read back until pause, stop and
        // destroy have run.
        controller.pause().stop().destroy();
        AppStart.idle();

        WidgetSettings saved = new WidgetSettings(id, home);
        assertEquals(3, saved.brivoroType);
        assertEquals("おはよう", saved.morningMessage);
        assertTrue(saved.lifeTimerEnabled && saved.mileageEnabled && saved.isShintoAltarSealActive() && !saved.moonAgeEnabled);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // Force day mode and safe mode are stored in the shared default preferences, not in the
        // widget's settings.
        assertTrue(prefs.getBoolean("forceDayMode", false) && prefs.getBoolean("safemode", false));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.triggerAtTime);
        // 07:30 is compared as minutes since midnight: 7 * 60 + 30 = 450.
        assertEquals(7 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The alarm's PendingIntent targets AlarmReceiver and carries this widget's id, so it
        // fires for this widget.
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(id, fired.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        ImageView drawn = shadowOf(AppWidgetManager.getInstance(home)).getViewFor(id).findViewById(R.id.widget_image);
        // The widget image was created from widget_god_3_unchange, so the redraw follows the saved
        // type 3.
        assertEquals("widget_god_3_unchange", home.getResources().getResourceEntryName(shadowOf(drawn.getDrawable()).getCreatedFromResId()));
        // Since Android 8 the redraw reaches the manifest's widget provider only when it names the app.
        assertEquals(home.getPackageName(), lastWidgetUpdate().getPackage());
    }

    @Test
    public void entriesResetThePasscodeAndStartTheirScreens() {
        // A plain launch with no widget, so the settings belong to entry -1, as the backup intent
        // below shows.
        indexActivity home = AppStart.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // A passcode lock is stored first, so that clearing it can be seen.
        prefs.edit().putBoolean("isLockedThanks", true).putString("ThanksLockCode", "1234").apply();
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<Preferences> controller = open(home);
        Preferences screen = controller.get();
        SettingsFragment settings = fragment(screen);

        settings.findPreference("tmp_pwd").performClick();
        // The passcode entry removes both keys rather than writing default values.
        assertFalse(prefs.contains("isLockedThanks") || prefs.contains("ThanksLockCode"));

        String[] keys = {"tmp_post_notification", "tmp_ignore_doze", "share", "backup"};
        // The actions are in the same order as the keys. Backup starts an explicit intent with no
        // action, hence the null.
        String[] actions = {Settings.ACTION_APP_NOTIFICATION_SETTINGS, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Intent.ACTION_CHOOSER, null};
        Intent[] started = new Intent[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Preference entry = settings.findPreference(keys[i]);
            // They show here: notifications off, alert on.
            assertTrue(keys[i], entry.isVisible());
            entry.performClick();
            // Each click's started intent is taken at once, so it cannot be mixed up with the
            // intent from the next click.
            started[i] = shadowOf(screen).getNextStartedActivity();
            assertEquals(actions[i], started[i].getAction());
        }
        // Notification settings target this app by package name, the battery exemption by a
        // package: URI, and share wraps an ACTION_SEND in a chooser.
        assertEquals(screen.getPackageName(), started[0].getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("package:" + screen.getPackageName(), started[1].getDataString());
        assertEquals(Intent.ACTION_SEND, ((Intent) started[2].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The backup intent carries entry -1 from this widgetless launch, and a BackupActivity
        // started with it stays open.
        assertEquals(-1, started[3].getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertFalse(AppStart.start(BackupActivity.class, started[3]).isFinishing());
        controller.pause().stop().destroy();
    }

    /** Both ways into the welcome guide follow the flag that Remote Config serves; in-app it is false. */
    @Test
    public void theServedFlagOpensTheWelcomeGuideFromHomeAndSettings() {
        indexActivity home = AppStart.launch();
        // Without the property, both the home button and the settings entry are hidden.
        assertFalse(home.findViewById(R.id.btnHowToAddWidget).isShown());
        assertFalse(fragment(open(home).get()).findPreference("welcome_guide").isVisible());
        // The property is set before a second launch, so the new home screen is built with the
        // flag on.
        System.setProperty("remoteconfig.welcomeguideJP", "true");
        try {
            home = AppStart.launch();
            View howTo = home.findViewById(R.id.btnHowToAddWidget);
            assertTrue(howTo.isShown());
            howTo.performClick();
            WelcomeGuideActivity guide = AppStart.follow(home, WelcomeGuideActivity.class);
            Toolbar bar = guide.findViewById(R.id.toolbar);
            // The back arrow is found by type among the toolbar's children, and each ImageButton
            // child is clicked.
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();   // the back arrow
            }
            assertTrue(guide.isFinishing());

            Preferences screen = open(home).get();
            Preference entry = fragment(screen).findPreference("welcome_guide");
            assertTrue(entry.isVisible());
            // From settings, the guide is left through its close menu item rather than the back
            // arrow.
            entry.performClick();
            guide = AppStart.follow(screen, WelcomeGuideActivity.class);
            ((Toolbar) guide.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_close, 0);
            assertTrue(guide.isFinishing());
        } finally {
            // Clearing the property and fetching again inside finally restores the flag for the
            // tests that run after this one, even when an assertion fails.
            System.clearProperty("remoteconfig.welcomeguideJP");
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        }
    }
}
