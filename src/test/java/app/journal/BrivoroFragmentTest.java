/*
 * Robolectric tests of the home-screen fragment that indexActivity shows for one entry. Each test
 * saves a WidgetSettings under id -1, starts the app from the launcher, and drives the fragment
 * through the binding attached to its view. Clicks go through a helper that idles the main looper,
 * so saved preferences, snackbars, dialogs and broadcasts can be checked right after each click.
 * Saved state is read back by building a new WidgetSettings for id -1, which holds what the click
 * stored.
 */
package app.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.activity.AmuletsActivity;
import com.gmail.mrt.another.activity.CharacterActivity;
import com.gmail.mrt.another.activity.Preferences;
import com.gmail.mrt.another.activity.PurificationCeremonyActivity;
import com.gmail.mrt.another.activity.ThanksActivity;
import com.gmail.mrt.another.activity.WishActivity;
import com.gmail.mrt.another.activity.indexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.binding.MoonFortuneBinding;
import app.brivoro.WidgetSettings;
import app.calendar.OmikujiTexts;

@RunWith(RobolectricTestRunner.class)
public class BrivoroFragmentTest {
    /**
     * One day in milliseconds. Tests subtract it to move the last offering one or two days back,
     * and add ten of it to put the seal in the future.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and read by snackbar and the started-intent checks, so launch has to run
     * before either of them.
     */
    private indexActivity activity;

    /** Saves entry -1, starts the app from the launcher, returns the home screen's binding. */
    private MoonFortuneBinding launch(WidgetSettings entry) {
        // Saved first, so the entry is already in preferences when the activity and its fragment
        // are created.
        entry.savePreferences();
        activity = AppStart.launch();
        // Finds the fragment by the class-name tag. The cast and requireView both expect
        // indexActivity to have added the fragment under that tag, with its view created, by the
        // time launch has idled.
        BrivoroFragment home = (BrivoroFragment) activity.getSupportFragmentManager().findFragmentByTag(BrivoroFragment.class.getName());
        // getBinding only works for a view inflated through data binding; for any other view it
        // gives null.
        return DataBindingUtil.getBinding(home.requireView());
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, so callers can make their checks on the very next
        // line.
        AppStart.idle();
    }

    private String snackbar() {
        // Looks for the Material snackbar's text view in the activity. If no snackbar is showing,
        // the lookup is null and getText throws NullPointerException.
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static String dialogText(int id) {
        // Reads only the dialog shown most recently, so each check has to follow the click that
        // opened its dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** J2: the offering draws an omikuji and a saying, counts the day, adds mileage, saves, and tells indexActivity. */
    @Test
    public void offeringDrawsSavesAndTellsTheHost() {
        // A fresh entry starts with its offering expired, as the visibility check below confirms.
        // Mileage is switched on so the click also adds a point.
        WidgetSettings entry = new WidgetSettings(-1, context);
        entry.mileageEnabled = true;
        MoonFortuneBinding binding = launch(entry);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Posted under the entry's id, so the assertNull below shows that making the offering
        // cancels this notification.
        nm.notify(-1, new Notification.Builder(context, "brivoro").setSmallIcon(R.mipmap.ic_launcher).build());
        assertEquals(View.VISIBLE, binding.exchangeOfferingButton.getVisibility());   // offering expired

        click(binding.exchangeOfferingButton);
        WidgetSettings saved = new WidgetSettings(-1, context);
        assertFalse(saved.osonaeExpired);
        // One click on an expired offering counts one day and adds one mileage point; the label
        // shows that count through mileage_format.
        assertEquals(1, saved.changeCounter);
        assertEquals(1, saved.mileage);
        assertEquals(activity.getString(R.string.mileage_format, 1), binding.mileageLabel.getText().toString());
        assertEquals(activity.getString(R.string.MSG_OSONAE_CHANGE), snackbar());
        assertNull(shadowOf(nm).getNotification(-1));
        // Reads every broadcast the application has sent so far; the newest one must be the widget
        // redraw.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent redraw = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, redraw.getAction());
        // getIntExtra's default of 0 makes the check fail when the extra is missing, as well as
        // when it has any value other than 2.
        assertEquals(2, redraw.getIntExtra("UPDATE_MODE", 0));

        // The omikuji dialog: the drawn fortune and its seven detail lines.
        click(binding.btnOmikuji);
        // The expected texts come from OmikujiTexts applied to the saved entry, which ties the
        // dialog to the values the click just stored.
        OmikujiTexts texts = new OmikujiTexts(context);
        assertEquals(texts.getFortuneText(saved), dialogText(androidx.appcompat.R.id.alertTitle));
        // The detail list is the first child of the dialog's custom frame; index 6 is the last of
        // its seven lines.
        ListView lines = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(texts.getDetailItems(saved).get(6), lines.getAdapter().getItem(6));
        click(binding.btnWiseSaying);
        // The saying is the wise_saying entry at the saved wiseSayingIndex.
        assertEquals(context.getResources().getStringArray(R.array.wise_saying)[saved.wiseSayingIndex], dialogText(android.R.id.message));
        click(binding.review);
        assertEquals(activity.getString(R.string.message_review), dialogText(android.R.id.message));

        // Sakaki renewal saves its time.
        click(binding.renewSakakiButton);
        assertFalse(new WidgetSettings(-1, context).osakakiExpired);
        assertEquals(activity.getString(R.string.MSG_OMIKI_CHANGE), snackbar());
    }

    /** The consecutive-day count: yesterday's offering counts on, the seventh day lights the lantern, a missed day resets. */
    @Test
    public void consecutiveDaysLightTheLanternAndAMissedDayResets() {
        WidgetSettings entry = new WidgetSettings(-1, context);
        // Last offering one day ago with six days already counted, so this click is the seventh
        // day in a row.
        entry.lastModifyOsonae = System.currentTimeMillis() - DAY;
        entry.changeCounter = 6;
        // Because a morning message is set, the offering shows it in a dialog and not in the
        // snackbar.
        entry.morningMessage = "おはようございます";
        MoonFortuneBinding binding = launch(entry);
        click(binding.exchangeOfferingButton);
        WidgetSettings saved = new WidgetSettings(-1, context);
        // On the seventh day the counter goes back to 0 and isLightUpToday turns true, which makes
        // the lantern image visible.
        assertEquals(0, saved.changeCounter);
        assertTrue(saved.isLightUpToday());
        assertEquals(View.VISIBLE, binding.lightImage.getVisibility());
        assertEquals("おはようございます", dialogText(android.R.id.message));   // morning message instead of the snackbar

        // Two days back is one missed day, so the count of 4 does not carry on and the click
        // leaves 0.
        saved.lastModifyOsonae = System.currentTimeMillis() - 2 * DAY;
        saved.changeCounter = 4;
        // launch saves the changed entry and starts the app again, so the fragment reads the new
        // values.
        click(launch(saved).exchangeOfferingButton);
        assertEquals(0, new WidgetSettings(-1, context).changeCounter);
    }

    /** An active 50-day seal disables the offering and sakaki buttons. */
    @Test
    public void activeSealDisablesBothOfferingButtons() {
        WidgetSettings entry = new WidgetSettings(-1, context);
        // A seal time ten days ahead is still running when the test runs.
        entry.shintoAltarSealTime = System.currentTimeMillis() + 10 * DAY;
        MoonFortuneBinding binding = launch(entry);
        assertFalse(binding.exchangeOfferingButton.isEnabled());
        assertFalse(binding.renewSakakiButton.isEnabled());
        assertEquals(View.VISIBLE, binding.seal.getVisibility());
    }

    /** Each tile and the settings item open their screen with the widget id; the no-widget warning follows the flag. */
    @Test
    public void tilesOpenTheirScreensWithTheWidgetId() {
        MoonFortuneBinding binding = launch(new WidgetSettings(-1, context));
        assertEquals(View.GONE, binding.warnNoWidget.getVisibility());
        // The tiles and screens arrays are paired by index: each tile must start the screen at the
        // same position in the other array.
        View[] tiles = {binding.menuThanks, binding.menuWish, binding.menuPurification, binding.character, binding.backdropImage};
        Class<?>[] screens = {ThanksActivity.class, WishActivity.class, PurificationCeremonyActivity.class, CharacterActivity.class, AmuletsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The default of 0 differs from -1, so a missing extra fails the check.
            assertEquals(-1, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        }
        // performIdentifierAction runs the menu item as if it were selected; no idle follows, so
        // the intent is read straight away.
        binding.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());
        assertEquals(-1, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
