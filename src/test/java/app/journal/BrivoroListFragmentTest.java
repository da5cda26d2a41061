/*
 * Robolectric tests of the entry list on indexActivity's start screen. save stores a
 * WidgetSettings and schedules its alarm; listOf lays the ListView out at a fixed size so its rows
 * exist as child views; rowOf finds an entry's row by widget id. The first test checks the row
 * contents and the ad row, opens a linked entry, and moves an unlinked entry's data to a free
 * widget. The second test force-deletes an entry. Scheduled alarms are read back as widget ids
 * from the alarm manager's shadow.
 */
package app.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import app.binding.ItemDetailBinding;
import app.brivoro.WidgetSettings;
import app.charm.BrivoroDbHelper;
import app.charm.CharmDao;
import app.charm.ThanksDao;
import app.charm.WishDao;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.WidgetTest;
import com.gmail.mrt.another.activity.PreferencesTest;
import com.gmail.mrt.another.activity.indexActivity;
import com.gmail.mrt.another.widget;
import com.gmail.mrt.another.widget1x2;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrivoroListFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the system services. Tests use them to place widgets and to read the alarms that
     * are scheduled.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

    @Test
    public void listShowsEntriesWithAdRowAndRelinksAnUnlinkedEntryToAFreeWidget() throws Exception {
        // Two widgets are placed. placed gets an entry; free gets none and becomes the target of
        // the relink.
        int placed = widgets.createWidget(widget.class, R.layout.widget_variable);
        int free = widgets.createWidget(widget1x2.class, R.layout.widget_variable);
        save(placed, 0);
        int old = 50;
        // Id 50 has an entry of type 2 but no placed widget, so its row shows as unlinked.
        save(old, 2);
        SQLiteDatabase db = new BrivoroDbHelper(app).getWritableDatabase();
        // One thanks row, one wish and one charm are stored under the old id, so the relink can be
        // seen moving each table.
        new ThanksDao(db).insert(old, "ありがとう");
        new WishDao(db).addWish(old, "合格", 0L);
        new CharmDao(db).insertCharm(old, "charm_1");
        db.close();
        File amulet = app.getFileStreamPath("amulets_50.jpg");
        // createNewFile returns false if the file already exists, so the assert makes sure the
        // amulet image is newly created here.
        assertTrue(amulet.createNewFile());

        indexActivity home = AppStart.launch();
        // 2000 px is tall enough that every row is laid out as a child.
        ListView list = listOf(home, 2000);
        // Three children: the two entries, with the ad view in position 1.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(1) instanceof AdManagerAdView);
        int row = rowOf(list, old);
        ItemDetailBinding binding = DataBindingUtil.getBinding(list.getChildAt(row));
        assertEquals(app.getString(R.string.widget_unlinked), binding.titleText.getText().toString());
        // The subtitle is entry 2 of GodOfSpecialty, matching the stored type of 2.
        assertEquals(app.getResources().getStringArray(R.array.GodOfSpecialty)[2], binding.subtitleText.getText().toString());
        assertEquals(app.getString(R.string.widget_show_count, 0), binding.detailText.getText().toString());
        assertEquals("brivoro_god_2_00", WidgetTest.name(binding.brivoroImage));

        int linked = rowOf(list, placed);
        // The child index can serve as the position here because, at this height, no row is
        // scrolled off.
        list.performItemClick(list.getChildAt(linked), linked, linked);
        // Waits at most 100 × 20 ms, about 2 s, for the click to start an activity. Peeking leaves
        // the intent in the queue, where follow takes it.
        for (int i = 0; i < 100 && shadowOf(home).peekNextStartedActivity() == null; i++) Thread.sleep(20);
        indexActivity entry = AppStart.follow(home, indexActivity.class);
        assertEquals(placed, entry.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(entry.getSupportFragmentManager().findFragmentByTag(BrivoroFragment.class.getName()) != null);

        // Clicking the unlinked row opens a chooser dialog instead of starting a screen.
        list.performItemClick(list.getChildAt(row), row, row);
        AlertDialog relink = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = relink.getListView();
        // Only one choice is offered: the free widget, since placed already has an entry.
        assertEquals(1, choices.getCount());
        // A null view is enough for the chooser list's item click; only the position is used.
        choices.performItemClick(null, 0, 0);
        AppStart.idle();

        db = new BrivoroDbHelper(app).getWritableDatabase();
        // After the relink, every table has its row under the free id, and none is left under the
        // old id.
        assertEquals(1, new ThanksDao(db).findByBrivoroId(free, false).size());
        assertEquals(1, new WishDao(db).getWishesByBrivoroId(free, false).size());
        assertEquals(1, new CharmDao(db).getCharmsForBrivoro(free).size());
        assertTrue(new ThanksDao(db).findByBrivoroId(old, false).isEmpty());
        db.close();
        // The amulet image now carries the free id, and the old file is gone.
        assertFalse(amulet.exists());
        assertTrue(app.getFileStreamPath("amulets_" + free + ".jpg").exists());
        assertEquals(2, new WidgetSettings(free, app).brivoroType);
        // The old entry's settings are turned off.
        assertFalse(new WidgetSettings(old, app).enabled);
        assertTrue(alarmIds().contains(free));
        assertEquals("widget_god_2_unchange", WidgetTest.image(free));
        // The most recent widget update, read through PreferencesTest, is addressed to this app's
        // package.
        assertEquals(app.getPackageName(), PreferencesTest.lastWidgetUpdate().getPackage());
    }

    @Test
    public void forceDeleteCancelsTheAlarmAndClearsTheEntry() throws Exception {
        // Six entries with ids 7 to 12; id % 3 cycles their types through 1, 2, 0. kept holds the
        // ids whose alarms must still be there at the end.
        List<Integer> kept = new ArrayList<>(List.of(7, 8, 9, 10, 11, 12));
        for (int id : kept) save(id, id % 3);

        // The last row, scrolled into view of a list shorter than its rows.
        ListView list = listOf(AppStart.launch(), 400);
        // The last position holds an entry, because getItemAtPosition at it is cast to
        // WidgetSettings below.
        int row = list.getCount() - 1;
        list.setSelection(row);
        list.layout(0, 0, 480, 400);
        AppStart.idle();
        // Confirms that the list really scrolled, so the child lookup below has to account for the
        // offset.
        assertTrue(list.getFirstVisiblePosition() > 0);
        int id = ((WidgetSettings) list.getItemAtPosition(row)).widgetId;
        // The cast to Integer makes List.remove take the value, not an index.
        kept.remove((Integer) id);
        assertTrue(app.getFileStreamPath("amulets_" + id + ".jpg").createNewFile());
        // Child views are counted from the first visible position, so the row's view is at row
        // minus that offset.
        ItemDetailBinding binding = DataBindingUtil.getBinding(list.getChildAt(row - list.getFirstVisiblePosition()));
        binding.forceDelete.performClick();
        AppStart.idle();
        // forceDelete opens a popup menu. Its first item shows a confirmation dialog, and the
        // positive button accepts it.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        // Both lists are sorted, so they are equal exactly when only the deleted id's alarm is
        // gone.
        assertEquals(kept, alarmIds());
        assertFalse(new WidgetSettings(id, app).enabled);
        assertFalse(app.getFileStreamPath("amulets_" + id + ".jpg").exists());
        assertEquals(6, list.getCount());
    }

    private void save(int id, int type) {
        WidgetSettings settings = new WidgetSettings(id, app);
        settings.brivoroType = type;
        settings.savePreferences();
        // Schedules the alarm at the entry's own alert time; its PendingIntent carries the widget
        // id that alarmIds reads.
        settings.scheduleAlarm(settings.alertHour, settings.alertMinute);
    }

    private static ListView listOf(indexActivity home, int height) {
        ListView list = home.findViewById(R.id.indexListView);
        // Measures at exactly 480 px wide by the given height, then lays out, so the visible rows
        // become child views; the idle runs work posted during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        AppStart.idle();
        return list;
    }

    private static int rowOf(ListView list, int id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((WidgetSettings) list.getItemAtPosition(i)).widgetId == id) return i;
        }
        // Throws AssertionError with the id, so a missing entry fails the test with a clear
        // message.
        throw new AssertionError("no row for " + id);
    }

    private List<Integer> alarmIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's saved intent carries the widget id; a missing extra is read as 0.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            ids.add(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        }
        // Sorting with a null comparator uses natural order, so the result can be compared with an
        // ordered list.
        ids.sort(null);
        return ids;
    }
}
