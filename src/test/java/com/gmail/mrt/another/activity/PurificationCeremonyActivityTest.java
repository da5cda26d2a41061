/*
 * Robolectric tests for the purification ceremony screen, opened from the home menu, whose log of
 * write times is kept as a JSON array of millisecond timestamps in the widget settings. Each test
 * launches home, may seed the log and save it, then opens the screen and checks both the stored
 * array and the list's adapter. The write helper drives the screen as a user would: the floating
 * button, then the text, then the toolbar's complete item, idling the looper after UI steps so
 * posted work lands before the assertions.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.brivoro.WidgetSettings;
import app.journal.PurificationCeremonyFragment;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurificationCeremonyActivityTest {

    /**
     * Clicks the home menu entry and returns the activity that click started, as found by
     * AppStart.follow.
     */
    private PurificationCeremonyActivity openFromHome(indexActivity home) {
        home.findViewById(R.id.menu_purification).performClick();
        return AppStart.follow(home, PurificationCeremonyActivity.class);
    }

    /**
     * Opens the writing screen, fills the text and completes it. The idle after the button click
     * lets the screen appear, so its editText and toolbar can be found.
     */
    private void write(PurificationCeremonyActivity activity) {
        activity.findViewById(R.id.floatingActionButton).performClick();
        AppStart.idle();
        ((EditText) activity.findViewById(R.id.editText)).setText("祓い給え");
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_complete, 0);
        AppStart.idle();
    }

    @Test
    public void writingAndCompletingAddsTodayToTheLog() throws Exception {
        indexActivity home = AppStart.launch();
        PurificationCeremonyActivity activity = openFromHome(home);

        write(activity);

        // A new WidgetSettings for id -1 reads the saved log back, so the check is on what was
        // stored.
        JSONArray saved = new WidgetSettings(-1, activity).purificationCeremonyData;
        assertEquals(1, saved.length());
        // The single entry must be a timestamp from the last minute, that is, the write just made.
        assertTrue(System.currentTimeMillis() - saved.getLong(0) < 60_000L);
        RecyclerView list = activity.findViewById(R.id.items);
        assertEquals(1, list.getAdapter().getItemCount());

        // Back leaves, through the interstitial stand-in when one was loaded; the screen, holding
        // focus as it asks, consumes it, so the activity does not close the screen as well.
        View screen = activity.getSupportFragmentManager().findFragmentByTag(PurificationCeremonyFragment.class.getName()).requireView();
        screen.requestFocus();
        // dispatchKeyEvent returns true only if the focused screen handled Back.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppStart.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entriesOlderThanADayDropOut() throws Exception {
        indexActivity home = AppStart.launch();
        long now = System.currentTimeMillis();
        long recent = now - 3_600_000L;
        WidgetSettings settings = new WidgetSettings(-1, home);
        // One entry is a day and a minute old, past the one-day cut, and the other is an hour old,
        // so opening the screen should keep only recent.
        settings.purificationCeremonyData = new JSONArray().put(now - 86_400_000L - 60_000L).put(recent);
        settings.savePreferences();

        PurificationCeremonyActivity activity = openFromHome(home);

        JSONArray saved = new WidgetSettings(-1, activity).purificationCeremonyData;
        assertEquals(1, saved.length());
        assertEquals(recent, saved.getLong(0));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.items)).getAdapter().getItemCount());
    }

    @Test
    public void aRowThatFadedAtADayOldLeavesTheOtherRowsShown() throws Exception {
        indexActivity home = AppStart.launch();
        // The entry starts three seconds short of a day old, so both entries are shown when the
        // screen opens.
        long turning = System.currentTimeMillis() - 86_400_000L + 3000L;
        WidgetSettings settings = new WidgetSettings(-1, home);
        settings.purificationCeremonyData = new JSONArray().put(turning).put(System.currentTimeMillis());
        settings.savePreferences();
        PurificationCeremonyActivity activity = openFromHome(home);
        RecyclerView list = activity.findViewById(R.id.items);
        assertEquals(2, list.getAdapter().getItemCount());

        // The first entry turns a day old while the screen is open; the next write fades its row.
        Thread.sleep(Math.max(0L, turning + 86_400_000L + 10L - System.currentTimeMillis()));
        write(activity);
        // The frames a screen would draw: the fade's first and one past its end.
        Animation fade = list.findViewHolderForAdapterPosition(0).itemView.getAnimation();
        // Time 0 starts the animation and a time past its duration ends it, so its end handling
        // runs without a real frame clock.
        fade.getTransformation(0L, new Transformation());
        fade.getTransformation(fade.getDuration() + 1L, new Transformation());
        AppStart.idle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.getVisibility());

        // After the fade, a second write follows, and rows 1 to 3 must stay visible with no
        // animation attached: the fade touched only the aged row.
        write(activity);
        for (int i = 1; i < 4; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(View.VISIBLE, row.getVisibility());
            assertNull(row.getAnimation());
        }
    }
}
