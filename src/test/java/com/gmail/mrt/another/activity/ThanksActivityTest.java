/*
 * Robolectric tests for the thanks screen: adding, editing with a diary format and deleting
 * entries through ThanksEditorFragment, leaving with Back, and paging the list. The helpers find
 * fragments by their class-name tag, fire toolbar menu items, and read the stored rows straight
 * from the database for id -1, so each step is checked both in the UI and in storage. Reported
 * counts the adapter's insert and remove notifications, which shows whether a change reached the
 * list as row additions or removals.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import app.charm.BrivoroDbHelper;
import app.charm.Thank;
import app.charm.ThanksDao;
import app.dialog.DiaryFormatDialog;
import app.journal.ThanksEditorFragment;
import app.journal.ThanksFragment;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {
    /**
     * Launches home and follows the thanks menu click to the ThanksActivity it started.
     */
    public static ThanksActivity open() {
        indexActivity home = AppStart.launch();
        home.findViewById(R.id.menu_thanks).performClick();
        return AppStart.follow(home, ThanksActivity.class);
    }

    /**
     * Fragments are looked up by a tag equal to their class name; the result is null when that
     * fragment is not showing.
     */
    static Fragment fragment(ThanksActivity a, Class<?> type) {
        return a.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Fires the menu item of the toolbar inside the fragment's view, then idles so the action's
     * result is visible.
     */
    static void menu(Fragment f, int toolbar, int item) {
        ((Toolbar) f.requireView().findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
        AppStart.idle();
    }

    /**
     * Opens its own DAO on the app's database, reads the rows stored for id -1, and closes the DAO
     * before returning them.
     */
    static ArrayList<Thank> rows() {
        ThanksDao dao = new ThanksDao(new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase());
        ArrayList<Thank> rows = dao.findByBrivoroId(-1, true);
        dao.close();
        return rows;
    }

    /** Rows the list's adapter reported inserted, less those it reported removed. */
    static class Reported extends RecyclerView.AdapterDataObserver {
        int rows;

        /**
         * It registers itself on construction, so counting starts from the list's state at that
         * moment.
         */
        Reported(RecyclerView list) {
            list.getAdapter().registerAdapterDataObserver(this);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            rows += count;
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            rows -= count;
        }
    }

    @Test
    public void addWithFormatEditDeleteAndLeave() throws Exception {
        ThanksActivity thanks = open();
        // The placeholder row gives way to the first entry and comes back after the last, so no
        // row count change is reported.
        Reported reported = new Reported(thanks.findViewById(R.id.thanks_list));
        // Completing with no text closes the editor without saving.
        thanks.findViewById(R.id.floatingActionButton).performClick();
        AppStart.idle();
        // The editor is open, but no text has been typed.
        menu(fragment(thanks, ThanksEditorFragment.class), R.id.tool_bar, R.id.action_complete);
        assertNull(fragment(thanks, ThanksEditorFragment.class));
        assertTrue(rows().isEmpty());

        thanks.findViewById(R.id.floatingActionButton).performClick();
        AppStart.idle();
        ThanksEditorFragment editor = (ThanksEditorFragment) fragment(thanks, ThanksEditorFragment.class);
        EditText text = editor.requireView().findViewById(R.id.editText);
        text.setText("sunny");
        editor.requireView().findViewById(R.id.diary_format_list).performClick();
        AppStart.idle();
        // The format picker is a child dialog of the editor tagged diaryFormat, and it offers four
        // formats.
        DiaryFormatDialog formats = (DiaryFormatDialog) editor.getChildFragmentManager().findFragmentByTag("diaryFormat");
        RecyclerView formatList = formats.requireView().findViewById(R.id.list);
        assertEquals(4, formatList.getAdapter().getItemCount());
        // The button of the second format appends that format's text on a new line after the typed
        // text.
        formatList.getChildAt(1).findViewById(R.id.button).performClick();
        AppStart.idle();
        String expected = "sunny\n" + thanks.getString(R.string.diary_format_3gt_format);
        assertEquals(expected, text.getText().toString());
        menu(editor, R.id.tool_bar, R.id.action_complete);

        ArrayList<Thank> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(expected, rows.get(0).getMessage());
        RecyclerView list = thanks.findViewById(R.id.thanks_list);
        assertEquals(expected, ((TextView) list.getChildAt(0).findViewById(R.id.good_things)).getText().toString());
        assertEquals(0, reported.rows);

        // The row's check button reopens the editor on that entry, prefilled with its message.
        list.getChildAt(0).findViewById(R.id.action_check).performClick();
        AppStart.idle();
        editor = (ThanksEditorFragment) fragment(thanks, ThanksEditorFragment.class);
        text = editor.requireView().findViewById(R.id.editText);
        assertEquals(expected, text.getText().toString());
        text.setText("rainy");
        menu(editor, R.id.tool_bar, R.id.action_complete);
        assertEquals("rainy", rows().get(0).getMessage());
        assertEquals("rainy", ((TextView) list.getChildAt(0).findViewById(R.id.good_things)).getText().toString());

        list.getChildAt(0).findViewById(R.id.action_check).performClick();
        AppStart.idle();
        // Delete from the editor removes the row and closes the editor. Afterwards the first child
        // has no good_things view, meaning the placeholder is back.
        menu(fragment(thanks, ThanksEditorFragment.class), R.id.tool_bar, R.id.action_delete);
        assertTrue(rows().isEmpty());
        assertNull(fragment(thanks, ThanksEditorFragment.class));
        assertNull(list.getChildAt(0).findViewById(R.id.good_things));
        assertEquals(0, reported.rows);

        // Back leaves, through the interstitial stand-in when one was loaded; the activity's own
        // back handling does not close the screen as well.
        boolean[] activityBack = {false};
        // This callback records whether the activity's back dispatcher received the press; it must
        // stay false.
        thanks.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                activityBack[0] = true;
            }
        });
        thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        thanks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Finishing can arrive after asynchronous work, so this polls up to 50 times, idling and
        // sleeping 20 ms each time, about one second in all.
        for (int i = 0; i < 50 && !thanks.isFinishing(); i++) {
            AppStart.idle();
            Thread.sleep(20);
        }
        assertTrue(thanks.isFinishing());
        assertFalse(activityBack[0]);
    }

    @Test
    public void listsThirtyAPageAndMoreOnScrollAndHidesTheDeletedRowOfAScrolledList() {
        Locale.setDefault(Locale.forLanguageTag("fa"));   // formats numbers in digits other than ASCII
        ThanksDao dao = new ThanksDao(new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
        // Safe mode (no widget yet) lists every widget's entries.
        for (int i = 1; i <= 35; i++) dao.insert(i % 2 == 0 ? 7 : -1, "t" + i);
        dao.close();
        ThanksActivity thanks = open();
        RecyclerView list = thanks.findViewById(R.id.thanks_list);
        // Of the 35 rows (17 for id 7 and 18 for id -1), the first page holds 30.
        assertEquals(30, list.getAdapter().getItemCount());
        Reported reported = new Reported(list);
        list.scrollToPosition(29);
        AppStart.idle();
        // Scrolling past row 29 loads the remaining 5 rows, reported as 5 inserted rows.
        list.scrollBy(0, 100);
        AppStart.idle();
        assertEquals(35, list.getAdapter().getItemCount());
        assertEquals(5, reported.rows);

        list.scrollToPosition(0);
        AppStart.idle();
        list.scrollBy(0, list.getChildAt(0).getHeight() + 1);   // the first row scrolled off
        AppStart.idle();
        // The first two children are kept so their visibility can be checked after the delete.
        View deleted = list.getChildAt(0), next = list.getChildAt(1);
        deleted.findViewById(R.id.action_check).performClick();
        AppStart.idle();
        menu(fragment(thanks, ThanksEditorFragment.class), R.id.tool_bar, R.id.action_delete);
        assertEquals(34, list.getAdapter().getItemCount());
        // The deleted row's view is made invisible while the next row keeps showing, and the count
        // falls from 35 to 34.
        assertEquals(View.INVISIBLE, deleted.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
