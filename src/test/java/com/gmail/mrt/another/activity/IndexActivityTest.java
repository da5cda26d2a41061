/*
 * Robolectric tests of how the start activity chooses its screen. Launched with no widget, it
 * creates entry -1 and shows that entry's home. With widgets saved, the launcher start shows the
 * list, and a widget id in the intent opens that widget's home. A widget configure start saves the
 * id, arms its alarm and returns RESULT_OK. Each launch also sets the night-mode default from the
 * force-day-mode preference, so that default is checked as well.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import app.binding.MoonFortuneBinding;
import app.brivoro.PrefKey;
import app.brivoro.WidgetSettings;
import app.calendar.FoxDataManager;
import app.calendar.JapaneseAlmanac;
import app.journal.BrivoroFragment;
import app.journal.BrivoroListFragment;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    private static BrivoroFragment home(indexActivity activity) {
        // The home fragment is found by its class-name tag. If it is missing, the result is null
        // and the caller's field access fails.
        return (BrivoroFragment) activity.getSupportFragmentManager().findFragmentByTag(BrivoroFragment.class.getName());
    }

    /** J1: with no widget, the launcher start creates entry -1, turns safe mode on and shows its home screen. */
    @Test
    public void launcherWithNoWidgetShowsHomeForInAppEntry() {
        indexActivity activity = AppStart.launch();

        // The in-app entry -1 is the only enabled id, since no widget was saved.
        assertEquals(Collections.singletonList(-1), new FoxDataManager().getEnabledIds(context));
        assertTrue(prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false));
        BrivoroFragment home = home(activity);
        assertEquals(-1, home.brivoro.widgetId);
        MoonFortuneBinding binding = DataBindingUtil.getBinding(home.requireView());
        // The moon age is drawn with one decimal place. Either separator is accepted, so the check
        // holds in locales that write a comma.
        assertTrue(binding.moonAgeString.getText().toString().matches("\\d+[.,]\\d"));   // moon age
        assertNotNull(binding.moonAgeImage.getDrawable());                            // phase image
        assertEquals(new JapaneseAlmanac().buildDayInfo(), binding.rokuyo.getText().toString()); // almanac line, often empty
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.admob)).getChildCount()); // banner placeholder
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    /** The initial-mode branch: with widgets the launcher shows the list, a widget's own start its home; force day mode. */
    @Test
    public void withWidgetsListOrWidgetHome() {
        // Saving settings for ids 5 and 7 gives two enabled widgets before launch, which sends the
        // launcher start to the list.
        new WidgetSettings(5, context).savePreferences();
        new WidgetSettings(7, context).savePreferences();
        prefs.edit().putBoolean(PrefKey.FORCE_DAY_MODE.getKey(), true).apply();

        indexActivity launched = AppStart.launch();
        assertNotNull(launched.getSupportFragmentManager().findFragmentByTag(BrivoroListFragment.class.getName()));
        // With real widgets present, no in-app entry -1 is created and safe mode stays off.
        assertFalse(new FoxDataManager().getEnabledIds(context).contains(-1));
        assertFalse(prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // A start carrying widget id 7 opens that widget's home instead of the list.
        indexActivity forWidget = AppStart.start(indexActivity.class,
                new Intent(context, indexActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(7, home(forWidget).brivoro.widgetId);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forWidget).getResultCode());   // already saved: no configure
    }

    /** J1 widget configure: a new widget id is saved, its alarm armed, and RESULT_OK returned with the id. */
    @Test
    public void widgetConfigureSavesArmsAndReturnsOk() {
        // The configure action with an id that has not been saved, 42, takes the configure path.
        indexActivity activity = AppStart.start(indexActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(42, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(Collections.singletonList(42), new FoxDataManager().getEnabledIds(context));
        Calendar alarm = Calendar.getInstance();
        // The alarm time is read back into a Calendar in the default time zone, so the hour check
        // matches the 06:00 reminder default shown in the settings test.
        alarm.setTimeInMillis(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(6, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(42, home(activity).brivoro.widgetId);
    }
}
