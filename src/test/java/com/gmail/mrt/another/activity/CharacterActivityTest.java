/*
 * Drives the fox room, CharacterActivity, through the home screen while the default zone is set so
 * that the local time is between 13:00 and 14:59. open records the room's intent, the default
 * preferences and a CharmDao. reopen starts a fresh room from the same intent, so a test can
 * change preferences or rows and then watch the next start react to them. The tests cover visit
 * and bell counting with the charm that nine bells give, items drawn into the room, the daily bell
 * reward, a charm's extension and gift to the fox, the scenes for just-given gifts, and the links
 * out of the room.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.binding.DataBindingBase;
import app.binding.FoxButtonsBinding;
import app.brivoro.PrefKey;
import app.charm.BrivoroDbHelper;
import app.charm.Charm;
import app.charm.CharmDao;
import app.journal.BrivoroFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharacterActivityTest {
    /**
     * One day in milliseconds, used to backdate the stored dates.
     */
    private static final long DAY = 86400000L;
    /**
     * Captured when the test object is built, before atOnePm changes the default, and restored
     * after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Intent roomIntent;
    private SharedPreferences prefs;
    private CharmDao charms;

    /**
     * The fox's events follow the local hour: a zone where it is now 13:00-14:59 has none of them.
     * Android's own classes (DateUtils) read Robolectric's clock, so it is set to the app's.
     */
    @Before
    public void atOnePm() {
        // Robolectric's SystemClock is moved to the wall clock, so Android classes and the app
        // read the same time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        long utcHour = System.currentTimeMillis() / 3600000L % 24;
        // Example: at UTC hour 22, (13 - 22 + 36) % 24 - 12 is -9, which gives "GMT-09:00" and a
        // local hour of 13. At UTC hour 5 the result is +8. The offset always lies within
        // -12..+11, and %+03d writes it signed with two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (13 - utcHour + 36) % 24 - 12)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private CharacterActivity open() {
        indexActivity home = AppStart.launch();
        BrivoroFragment f = (BrivoroFragment) home.getSupportFragmentManager().findFragmentByTag(BrivoroFragment.class.getName());
        ((DataBindingBase) DataBindingUtil.getBinding(f.getView())).character.performClick();
        CharacterActivity room = AppStart.follow(home, CharacterActivity.class);
        // Kept so that reopen can start the room with the same extras.
        roomIntent = room.getIntent();
        prefs = PreferenceManager.getDefaultSharedPreferences(room);
        // A writable handle used by all the tests to insert and read charm rows.
        charms = new CharmDao(new BrivoroDbHelper(room).getWritableDatabase());
        return room;
    }

    private CharacterActivity reopen() {
        return AppStart.start(CharacterActivity.class, roomIntent);
    }

    private int pref(PrefKey key) {
        // -1 when the key is absent, which tells a missing count apart from a stored 0.
        return prefs.getInt(key.getKey(), -1);
    }

    private static String text(CharacterActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static <T extends DialogFragment> T shown(CharacterActivity room, String tag) {
        // An unchecked cast, so a fragment of the wrong type fails only where the caller assigns
        // it.
        T fragment = (T) room.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        assertTrue(tag, fragment.getDialog().isShowing());
        return fragment;
    }

    /** The charm grid is filled by a worker thread. */
    private static RecyclerView.ViewHolder firstCharm(CharacterActivity room) throws InterruptedException {
        RecyclerView grid = room.findViewById(R.id.recyclerView);
        // The test treats view type 10 at position 0 as the list not yet delivered, and waits up
        // to 100 rounds of 20 ms, idling each time.
        for (int i = 0; i < 100 && grid.getAdapter().getItemViewType(0) == 10; i++) {
            Thread.sleep(20);
            AppStart.idle();
        }
        // A RecyclerView creates no view holders until it is laid out, so a fixed 1000 by 1000
        // layout is forced.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void aNewDayCountsTheVisitAndABellAndNineBellsGiveACharm() {
        CharacterActivity room = open();
        shown(room, "ExplainBackOfficeDialog");
        // The first visit of the day sets both counts to 1.
        assertEquals(1, pref(PrefKey.FOX_VISIT_COUNT));
        assertEquals(1, pref(PrefKey.FOX_BELL_COUNT));
        String diary = prefs.getString(PrefKey.FOX_LAST_DIARY.getKey(), "");
        assertTrue(Arrays.asList(room.getResources().getStringArray(R.array.character_diaries)).contains(diary));
        // Calendar months start at 0, so one is added to get July = 7.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // From July to September the fox may play the ghost instead (1 in 12).
        if (!(month >= 7 && month <= 9 && text(room, R.id.diary).equals(room.getString(R.string.fox_play_ghost)))) {
            assertEquals(diary, text(room, R.id.diary));
        }
        assertNotNull(((ImageView) room.findViewById(R.id.chara)).getDrawable());
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.bellRecyclerView)).getAdapter().getItemCount());

        // Reopening on the same day changes neither count.
        reopen();
        assertEquals(1, pref(PrefKey.FOX_VISIT_COUNT));
        assertEquals(1, pref(PrefKey.FOX_BELL_COUNT));

        // Backdating the last visit by a day makes the next start a new day. With nine bells
        // stored, that visit resets the bell count to 0 and adds one charm row.
        prefs.edit().putLong(PrefKey.FOX_LAST_VISIT_DATE.getKey(), System.currentTimeMillis() - DAY)
                .putInt(PrefKey.FOX_BELL_COUNT.getKey(), 9).commit();
        room = reopen();
        assertEquals(2, pref(PrefKey.FOX_VISIT_COUNT));
        assertEquals(0, pref(PrefKey.FOX_BELL_COUNT));
        // -1 is the in-app entry's id.
        List<Charm> rows = charms.getCharmsForBrivoro(-1);
        assertTrue(rows.size() == 1 && Charm.getCharmImageNames().contains(rows.get(0).getImageId()));
        assertTrue(prefs.getBoolean(PrefKey.FOX_CHARM_EXPERIENCE.getKey(), false));
        assertEquals(room.getString(R.string.dialog_title_get_new_charm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.noBellText).getVisibility());
    }

    @Test
    public void placedItemsAreDrawnIntoTheRoomAndTheFoxTellsOfTheNewOne() {
        CharacterActivity room = open();
        // The plain background is decoded to show that the composed room differs from it.
        Bitmap plain = BitmapFactory.decodeResource(room.getResources(), R.drawable.fox_background);
        // PUT_ITEM_NOW marks a newly placed item. The room shows that item's message and then
        // removes the key, as checked below.
        prefs.edit().putString(PrefKey.FOX_PUT_ITEM_TYPE.getKey(), "bo_item_fish")
                .putString(PrefKey.FOX_PUT_WALL_ITEM_TYPE.getKey(), "bo_item_wall_white")
                .putString(PrefKey.FOX_PUT_FLOOR_ITEM_TYPE.getKey(), "bo_item_floor_flooring")
                .putString(PrefKey.FOX_PUT_ITEM_NOW.getKey(), "bo_item_fish").commit();
        room = reopen();
        assertEquals(room.getString(R.string.bo_item_fish_message), text(room, R.id.diary));
        assertFalse(prefs.contains(PrefKey.FOX_PUT_ITEM_NOW.getKey()));
        Bitmap composed = ((BitmapDrawable) ((ImageView) room.findViewById(R.id.background)).getDrawable()).getBitmap();
        assertFalse(composed.sameAs(plain));
    }

    @Test
    public void theBellRewardAddsABellOnceADay() {
        CharacterActivity room = open();
        View reward = room.findViewById(R.id.actionReward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        reward.performClick();
        AppStart.idle();
        // The reward dialog's start button grants the bell.
        shown(room, "rewardDialog").getDialog().findViewById(R.id.startReward).performClick();
        AppStart.idle();
        assertEquals(2, pref(PrefKey.FOX_BELL_COUNT));
        assertEquals(room.getString(R.string.dialog_message_get_bell),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, reward.getVisibility());

        assertEquals(View.GONE, reopen().findViewById(R.id.actionReward).getVisibility());
        // Moving the last reward back a day shows the button again.
        prefs.edit().putLong(PrefKey.FOX_LAST_REWARD_AT.getKey(), System.currentTimeMillis() - DAY).commit();
        assertEquals(View.VISIBLE, reopen().findViewById(R.id.actionReward).getVisibility());
    }

    @Test
    public void aCharmIsExtendedThroughTheAdAndPresentedToTheFox() throws Exception {
        open();
        int id = (int) charms.insertCharm(-1, "charm_health");
        // Thirty days ahead is outside the week in which a charm can be extended.
        charms.updateExpireAt(id, System.currentTimeMillis() + 30 * DAY);
        CharacterActivity room = reopen();
        firstCharm(room).itemView.findViewById(R.id.layout).performClick();
        AppStart.idle();
        // A charm not within a week of expiry cannot be extended.
        assertEquals(View.GONE, shown(room, "charmDialog").getDialog().findViewById(R.id.action_extend_effective).getVisibility());
        // Two days ahead is inside the week, so the extend action appears.
        long expireAt = System.currentTimeMillis() + 2 * DAY;
        charms.updateExpireAt(id, expireAt);
        room = reopen();
        View item = firstCharm(room).itemView;
        assertEquals("x1", ((TextView) item.findViewById(R.id.counter)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.report).getVisibility());
        item.findViewById(R.id.layout).performClick();
        AppStart.idle();
        Dialog dialog = shown(room, "charmDialog").getDialog();
        View extend = dialog.findViewById(R.id.action_extend_effective);
        assertEquals(View.VISIBLE, extend.getVisibility());
        extend.performClick();
        AppStart.idle();
        // The extended row's expiry is exactly three days later than before.
        assertEquals(expireAt + 3 * DAY, charms.getCharmsForImage(-999, "charm_health").get(0).getExpireAt());

        RecyclerView grid = room.findViewById(R.id.recyclerView);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();   // the button's message: the charm goes, a reload starts
        // Gives the reload thread time to finish before the next check.
        Thread.sleep(300);
        // The reloaded list reaches the grid on the main thread alone, with the grid told of it.
        assertNotEquals(10, grid.getAdapter().getItemViewType(0));
        AppStart.idle();
        assertTrue(charms.getCharmsForImage(-999, "charm_health").isEmpty());
        // Giving a charm counts it and records its image name.
        assertEquals(1, pref(PrefKey.FOX_GIVE_CHARM_COUNT));
        assertEquals("charm_health", prefs.getString(PrefKey.FOX_GIVE_CHARM_TYPE.getKey(), ""));
        String diary = text(room, R.id.diary);
        assertTrue(Arrays.asList(room.getResources().getStringArray(R.array.character_thanks_diaries)).contains(diary));
    }

    @Test
    public void aGiftJustGivenOpensItsScene() {
        open();
        // Each pair maps a gift type to the tag of the dialog its scene opens in.
        String[][] gifts = {{"bo_gift_item_cafe_owl", "fox_cafe_owl"}, {"bo_gift_item_tic_tac_toe", "fox_play_tic_tac_toe"}, {"bo_gift_item_rest", "fox_rest"}};
        for (String[] gift : gifts) {
            // An eat date two minutes back makes the gift one just given when the room starts.
            prefs.edit().putString(PrefKey.FOX_LAST_EAT_TYPE.getKey(), gift[0])
                    .putLong(PrefKey.FOX_LAST_EAT_DATE.getKey(), System.currentTimeMillis() - 120000L).commit();
            // The rest scene's frames come only as the clock moves, so its moves can be watched.
            ShadowChoreographer.setPaused(gift[1].equals("fox_rest"));
            CharacterActivity room = reopen();
            Dialog dialog = shown(room, gift[1]).getDialog();
            View close = dialog.findViewById(R.id.close);
            View tail = null;
            if (gift[1].equals("fox_cafe_owl")) {
                assertTrue(prefs.getString(PrefKey.CAFE_TODAY_VISITOR.getKey(), "").contains("cafe_owl_fox"));
                assertEquals(prefs.getString(PrefKey.CAFE_OWL_MESSAGE.getKey(), ""), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            } else if (gift[1].equals("fox_play_tic_tac_toe")) {
                FoxButtonsBinding game = DataBindingUtil.findBinding(dialog.findViewById(R.id.title));
                // Each cell must be at least 48 dp wide; at density 2 that is 96 pixels.
                assertTrue(game.cell0.getWidth() >= 48 * room.getResources().getDisplayMetrics().density);
                // Clicking all nine cells in order ends the game whatever the fox plays, so the
                // title must show one of the three results.
                for (View cell : new View[] {game.cell0, game.cell1, game.cell2, game.cell3,
                        game.cell4, game.cell5, game.cell6, game.cell7, game.cell8}) {
                    cell.performClick();
                }
                assertTrue(Arrays.asList(room.getString(R.string.tic_tac_toe_player_won), room.getString(R.string.tic_tac_toe_fox_won),
                        room.getString(R.string.tic_tac_toe_draw)).contains(game.titleText.getText().toString()));
                close = game.closeButton;
            } else {
                // A finger moving on the fox's right hand keeps its swing going.
                frames(10);
                ViewGroup pieces = dialog.findViewById(R.id.view);
                // The test uses child 3 as the right hand and child 0 as the tail.
                View hand = pieces.getChildAt(3);
                tail = pieces.getChildAt(0);
                touch(hand, MotionEvent.ACTION_DOWN);
                frames(20);
                // The rotation after 20 frames of touch; a move must hold it there rather than
                // reset it.
                float swung = hand.getRotation();
                touch(hand, MotionEvent.ACTION_MOVE);
                assertTrue(swung > -15f && hand.getRotation() == swung);
            }
            close.performClick();
            AppStart.idle();
            assertFalse(gift[1], dialog.isShowing());
            if (tail != null) {   // its endless moves end with it
                // The tail's rotation is recorded and must not change over 20 more frames once the
                // dialog has closed.
                float at = tail.getRotation();
                frames(20);
                assertEquals(at, tail.getRotation(), 0f);
            }
        }
    }

    @Test
    public void theLinksStartTheAlbumTheFortuneCookieAndTheShop() {
        CharacterActivity room = open();
        room.findViewById(R.id.travel_list).performClick();
        assertEquals(TravelAlbumActivity.class.getName(), started(room));
        room.findViewById(R.id.fortune_cookie).performClick();
        assertEquals(FotuneCookieActivity.class.getName(), started(room));
        ((Toolbar) room.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item, 0);
        assertEquals(CharacterItemActivity.class.getName(), started(room));
    }

    /** Moves the clock by {@code n} frames of 15 ms. */
    private static void frames(int n) {
        // Each idleFor advances the paused clock by 15 ms and runs whatever is due, so 10 frames
        // move it by 150 ms.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
    }

    private static void touch(View piece, int action) {
        // The centre of the piece, taken from its position and size within its parent.
        float x = piece.getX() + piece.getWidth() / 2f, y = piece.getY() + piece.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ((View) piece.getParent().getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String started(CharacterActivity room) {
        // getNextStartedActivity removes the intent from the queue, so each call returns the
        // activity started by the latest click.
        return shadowOf(room).getNextStartedActivity().getComponent().getClassName();
    }
}
