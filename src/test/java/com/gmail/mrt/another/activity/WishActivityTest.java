package com.gmail.mrt.another.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;
import com.gmail.mrt.another.widget;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.binding.DataBindingBase;
import app.binding.SettingsBinding;
import app.brivoro.WidgetSettings;
import app.charm.BrivoroDbHelper;
import app.charm.Todo;
import app.charm.TodoDao;
import app.charm.Wish;
import app.charm.WishDao;
import app.journal.BrivoroFragment;
import app.journal.PasscodeFragment;
import app.journal.WishEditorFragment;

@RunWith(RobolectricTestRunner.class)
public class WishActivityTest {
    /**
     * One day in milliseconds, used to set target dates relative to now.
     */
    static final long DAY = 86400000L;
    /**
     * The default zone is captured at construction so restoreZone can undo the test that changes
     * it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * A null widgetId launches home with no widget id, and the tests then read settings under id
     * -1. Otherwise home starts with EXTRA_APPWIDGET_ID set.
     */
    static WishActivity open(Integer widgetId) {
        indexActivity home = widgetId == null ? AppStart.launch() : AppStart.start(indexActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, (int) widgetId));
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(BrivoroFragment.class.getName());
        ((DataBindingBase) DataBindingUtil.getBinding(f.getView())).menuWish.performClick();   // Wish tile
        return AppStart.follow(home, WishActivity.class);
    }

    static SQLiteDatabase db() {
        return new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static SettingsBinding editor(WishActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(WishEditorFragment.class.getName());
        // Returns null when the editor fragment is absent, which the tests use to see that the
        // editor closed.
        return f == null ? null : DataBindingUtil.getBinding(f.getView());
    }

    static void menu(SettingsBinding e, int id) {
        e.toolbar.getMenu().performIdentifierAction(id, 0);
        AppStart.idle();
    }

    static RecyclerView list(WishActivity a, int page) {
        // The page is used as an index into the fragments the activity's manager holds, and that
        // fragment's root view is taken as the tab's list.
        return (RecyclerView) a.getSupportFragmentManager().getFragments().get(page).getView();
    }

    /**
     * Fills the latest dialog's text field and presses its positive button, idling first so the
     * dialog has been shown.
     */
    static void todoDialog(WishActivity a, String text) {
        AppStart.idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) d.findViewById(R.id.text_input_message)).getEditText().setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    /**
     * Opens the date picker from the field, finds it by tag among the editor's child fragments,
     * and confirms without changing the date.
     */
    static void pickDate(SettingsBinding e, View field, String tag) {
        field.performClick();
        AppStart.idle();
        ((DialogFragment) FragmentManager.findFragment(e.getRoot()).getChildFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.confirm_button).performClick();
        AppStart.idle();
    }

    static View row(RecyclerView r, int i, int id) {
        // Measuring unconstrained and laying out at 1000 by 5000 pixels makes the list create its
        // child views, so getChildAt works without a real frame.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 5000);
        return r.getChildAt(i).findViewById(id);
    }

    /** A wish row's own button (its to-do rows reuse the id action_check). */
    static View wishButton(RecyclerView r, int i, int id) {
        // Searches only the last child of the row that holds wishMessage.
        ViewGroup wish = (ViewGroup) row(r, i, R.id.wishMessage).getParent();
        return wish.getChildAt(wish.getChildCount() - 1).findViewById(id);
    }

    static String text(View v, int id) {
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }

    /** A finger's tap at the middle of {@code v}: it reaches whatever lies on top there. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in window coordinates, where the touch lands.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
    }

    static void later() {
        // Advances the main looper clock five seconds so delayed work runs; the to-do deletions
        // below only show in the counts after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void editorAddsWishWithTodos() throws Exception {
        WishActivity a = open(null);
        a.findViewById(R.id.addMyWIsh).performClick();
        AppStart.idle();
        SettingsBinding e = editor(a);
        // A new wish offers no delete item.
        assertFalse(e.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        menu(e, R.id.action_complete);
        // Completing with an empty message sets the required error and leaves the editor open.
        assertEquals(a.getString(R.string.required), e.wishMessageInput.getError().toString());
        assertNotNull(editor(a));

        e.wishMessageInput.setText("Visit Kyoto");
        pickDate(e, e.editTargetAt, "wish_target_at");
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Confirming the picker unchanged gives today for a new wish.
        assertEquals(day.format(new Date()), e.editTargetAt.getText().toString());
        assertEquals(View.GONE, e.todoField.getVisibility());
        e.switchShowToDo.performClick();
        assertEquals(View.VISIBLE, e.todoField.getVisibility());
        e.actionAddTodo.performClick();
        todoDialog(a, "Book hotel");
        e.actionAddTodo.performClick();
        todoDialog(a, "Buy ticket");
        // Tapping the first to-do edits it, so Book hotel becomes Book inn.
        row(e.todoEditList, 0, R.id.content).performClick();
        todoDialog(a, "Book inn");
        // Deleting Buy ticket and then tapping the snackbar action keeps both rows. Deleting it
        // again and waiting drops it, leaving only Book inn.
        row(e.todoEditList, 1, R.id.action_delete).performClick();
        AppStart.idle();
        tap(a.findViewById(R.id.snackbar_action));   // undo keeps it
        later();
        assertEquals(2, e.todoEditList.getAdapter().getItemCount());
        row(e.todoEditList, 1, R.id.action_delete).performClick();
        later();
        assertEquals(1, e.todoEditList.getAdapter().getItemCount());
        menu(e, R.id.action_complete);

        assertNull(editor(a));
        ArrayList<Wish> saved = new WishDao(db()).getIncompleteWishes(-1, false);
        assertEquals(1, saved.size());
        assertEquals("Visit Kyoto", saved.get(0).getMessage());
        // The target is stored as the start of the shown day in the default zone.
        assertEquals(day.parse(e.editTargetAt.getText().toString()).getTime(), saved.get(0).getTargetAt());
        ArrayList<Todo> todos = new TodoDao(db()).findByWishId(saved.get(0).getWishId());
        assertEquals(1, todos.size());
        assertEquals("Book inn", todos.get(0).getContent());
        assertEquals("Visit Kyoto", text(row(list(a, 0), 0, R.id.wishMessage), 0));
        // The new wish is also written to the settings for id -1.
        assertEquals("Visit Kyoto", new WidgetSettings(-1, a).myWish);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The date pickers give midnight UTC of the picked day; west of UTC that is the day before. */
    @Test
    public void completingWishMovesTabKeepsTodosAndSyncsNextWish() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(widget.class, R.layout.widget_variable);
        long now = System.currentTimeMillis();
        WishDao w = new WishDao(db());
        // The completed wish and the one for widget id+1 stay off this widget's first tab, leaving
        // past, near and far in target order. Near, due in three days, is the next open wish,
        // since past is already overdue.
        w.addWishRecord(id, "far", "", now, now + 10 * DAY, 0, false);
        int near = (int) w.addWishRecord(id, "near", "", now, now + 3 * DAY, 0, false);
        w.addWishRecord(id, "done", "", now, now + DAY, now, true);
        w.addWishRecord(id + 1, "other widget", "", now, now + 2 * DAY, 0, false);
        w.addWishRecord(id, "past", "", now, now - DAY, 0, false);
        TodoDao todoDao = new TodoDao(db());
        // The to-dos of near are in insertion order: kept at row 0 and dropped at row 1.
        int kept = (int) todoDao.insert(near, "kept");
        todoDao.insert(near, "dropped");

        WishActivity a = open(id);
        WidgetSettings s = new WidgetSettings(id, a);
        assertEquals("near", s.myWish);
        assertEquals(now + 3 * DAY, s.lifeTimerTargetDay);
        assertEquals("near", text(shadowOf(manager).getViewFor(id), R.id.widget_title));
        assertEquals(3, list(a, 0).getAdapter().getItemCount());   // past, near, far

        // Row 1 of the first tab is near.
        wishButton(list(a, 0), 1, R.id.action_check).performClick();
        AppStart.idle();
        SettingsBinding e = editor(a);
        assertEquals("near", e.wishMessageInput.getText().toString());
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        pickDate(e, e.editTargetAt, "wish_target_at");
        // Confirming the picker unchanged keeps the stored target date.
        assertEquals(day.format(new Date(now + 3 * DAY)), e.editTargetAt.getText().toString());
        // Removes dropped, which the looper advance then commits.
        row(e.todoEditList, 1, R.id.action_delete).performClick();
        later();
        e.actionAddTodo.performClick();
        todoDialog(a, "added");
        e.completedSwitch.performClick();
        assertEquals(View.VISIBLE, e.completedLayout.getVisibility());
        pickDate(e, e.editCompletedAt, "wish_completed_at");
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        utcDay.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The completion picker starts on today's date in UTC.
        assertEquals(utcDay.format(new Date()), e.editCompletedAt.getText().toString());   // the picker's today
        e.completedMessageInput.setText("came true");
        menu(e, R.id.action_complete);

        Wish done = new WishDao(db()).getWishById(near);
        assertTrue(done.isCompleted() && done.getCompletedAt() > 0);
        // Read in the local zone, the saved completion time falls on the date the field showed.
        assertEquals(utcDay.format(new Date()), day.format(new Date(done.getCompletedAt())));
        assertEquals("came true", done.getCompletedMessage());
        ArrayList<Todo> todos = new TodoDao(db()).findByWishId(near);
        // Kept survives with its own id, and the added to-do follows it.
        assertEquals(2, todos.size());
        assertEquals(kept, todos.get(0).getId());
        assertEquals("added", todos.get(1).getContent());
        // Near moves from the first tab to the second: past and far remain on the first, while
        // done and near are on the second.
        assertEquals(2, list(a, 0).getAdapter().getItemCount());
        assertEquals(2, list(a, 1).getAdapter().getItemCount());
        // Far becomes the next open wish, both in the settings and in the widget's title.
        assertEquals("far", new WidgetSettings(id, a).myWish);
        assertEquals("far", text(shadowOf(manager).getViewFor(id), R.id.widget_title));
        // The last widget update that PreferencesTest recorded targets this app's package.
        assertEquals(a.getPackageName(), PreferencesTest.lastWidgetUpdate().getPackage());
    }

    @Test
    public void safeModeSyncsTheNextOpenWishOfAnyWidget() {   // no widget: the home screen turns safe mode on
        long now = System.currentTimeMillis();
        WishDao w = new WishDao(db());
        // With id -1 the wish of widget 5 is chosen, since done is completed and past is overdue.
        w.addWishRecord(-1, "done", "", now, now + DAY, now, true);
        w.addWishRecord(-1, "past", "", now, now - DAY, 0, false);
        w.addWishRecord(5, "next", "", now, now + 2 * DAY, 0, false);
        assertEquals("next", new WidgetSettings(-1, open(null)).myWish);
    }

    @Test
    public void deleteAsksBeforeDiscardingAndRemovesTodos() {
        int wishId = (int) new WishDao(db()).addWish(-1, "to delete", 0);
        new TodoDao(db()).insert(wishId, "step");
        WishActivity a = open(null);
        assertEquals("to delete", new WidgetSettings(-1, a).myWish);
        wishButton(list(a, 0), 0, R.id.action_check).performClick();
        AppStart.idle();
        SettingsBinding e = editor(a);
        // Back with the editor open brings up a dialog, and its negative button keeps the editor.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
        assertNotNull(editor(a));
        menu(e, R.id.action_delete);
        assertNull(editor(a));
        // Deleting removes the wish and its to-dos and clears the synced message.
        assertNull(new WishDao(db()).getWishById(wishId));
        assertTrue(new TodoDao(db()).findByWishId(wishId).isEmpty());
        assertEquals("", new WidgetSettings(-1, a).myWish);
    }

    @Test
    public void listChecksTodoSharesCompletedWishAndEditorDropsLastTodo() {
        long now = System.currentTimeMillis();
        int open = (int) new WishDao(db()).addWish(-1, "open", now + DAY);
        new TodoDao(db()).insert(open, "step");
        new WishDao(db()).addWishRecord(-1, "granted", "yes", now, 0, now, true);
        WishActivity a = open(null);
        // The wish row holds a nested to-do list; checking its first row marks the step done in
        // storage at once.
        row((RecyclerView) row(list(a, 0), 0, R.id.todo), 0, R.id.action_check).performClick();
        assertTrue(new TodoDao(db()).findByWishId(open).get(0).isDone());

        // The second tab's first wish, granted, shares through a chooser whose inner intent
        // carries share_wish_come_true filled with the message.
        wishButton(list(a, 1), 0, R.id.action_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(a.getString(R.string.share_wish_come_true, "granted"), text);

        wishButton(list(a, 0), 0, R.id.action_check).performClick();
        AppStart.idle();
        SettingsBinding e = editor(a);
        // Removing the only to-do and saving deletes it from storage.
        row(e.todoEditList, 0, R.id.action_delete).performClick();
        later();
        menu(e, R.id.action_complete);
        assertTrue(new TodoDao(db()).findByWishId(open).isEmpty());
    }

    @Test
    public void lockMenuReachesPasscode() {
        WishActivity a = open(null);
        Toolbar bar = a.findViewById(R.id.toolbar);
        a.onOptionsItemSelected(bar.getMenu().findItem(R.id.action_when_unlocked));
        AppStart.idle();
        PasscodeFragment p = (PasscodeFragment) a.getSupportFragmentManager().findFragmentByTag(PasscodeFragment.class.getName());
        // Enters eight digits, 1 2 3 4 twice; the passcode screen then closes and the locked menu
        // item shows.
        for (int i = 0; i < 8; i++) p.addDigit(i % 4 + 1);
        AppStart.idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(PasscodeFragment.class.getName()));
        assertTrue(bar.getMenu().findItem(R.id.action_when_locked).isVisible());

        // A restarted activity with the same intent opens with the passcode screen on top.
        WishActivity again = AppStart.start(WishActivity.class, a.getIntent());
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag(PasscodeFragment.class.getName()));
        // The tap reaches the passcode screen instead of the add button, so no editor opens.
        tap(again.findViewById(R.id.addMyWIsh));   // the passcode screen lies on top
        assertNull(editor(again));
    }
}
