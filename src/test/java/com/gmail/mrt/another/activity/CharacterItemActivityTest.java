/*
 * Robolectric tests that drive the fox room's item shop the way a user does, from the home screen
 * through the toolbar menu, then check the charm count, preferences and database rows that each
 * purchase leaves. The helpers share one flow. openShop seeds the charm count before any screen
 * opens. tap scrolls to a list position and returns the confirm dialog after checking which item
 * it belongs to. settle and countRow decide how far the shop's background reload has reached.
 * Positions are worked out from today's gift list, so the tests follow whichever gifts the
 * calendar offers.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.DataBindingBase;
import app.charm.BrivoroDbHelper;
import app.charm.GiftDao;
import app.charm.RoomItem;
import app.charm.TravelDao;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterItemActivityTest {

    /**
     * The default preferences of the test application, used both to seed the charm count before
     * the shop opens and to read back what each purchase saved.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Home screen, then its fox tile. */
    static CharacterActivity openFoxRoom() {
        indexActivity home = AppStart.launch();
        DataBindingBase tiles = DataBindingUtil.findBinding(home.findViewById(R.id.menu_purification));
        tiles.character.performClick();
        return AppStart.follow(home, CharacterActivity.class);
    }

    /** The fox room's item menu. */
    private static CharacterItemActivity openShop(int charms) throws Exception {
        // The count must be stored before the fox room opens, because the shop's first list load
        // happens inside this method.
        prefs().edit().putInt("foxGiveCharmCount", charms).commit();
        CharacterActivity fox = openFoxRoom();
        ((Toolbar) fox.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item, 0);
        CharacterItemActivity shop = AppStart.follow(fox, CharacterItemActivity.class);
        // The shop fills its list on a worker thread, so it is settled once before any row is
        // tapped.
        settle();
        return shop;
    }

    /** Lets the shop's worker thread reload the list and post it. */
    private static void settle() throws Exception {
        // The pause gives the worker thread time to finish. Idling the main looper then runs what
        // it posted, so the list shows the reloaded rows. If the worker needs more than 300 ms,
        // the list is still stale and the next assertions see old rows.
        Thread.sleep(300);
        AppStart.idle();
    }

    /** Taps the item at {@code type}'s place in the list and returns the dialog it opens. */
    private static AlertDialog tap(CharacterItemActivity shop, String type, int position) {
        RecyclerView list = shop.findViewById(R.id.itemRecyclerView);
        // A row that is off screen has no view holder, so the list is scrolled and laid out before
        // the holder is looked up.
        list.scrollToPosition(position);
        AppStart.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
        AppStart.idle();
        List<Fragment> shown = shop.getSupportFragmentManager().getFragments();
        // The newest fragment is taken to be the dialog the tap opened. Its imageId argument is
        // checked, so a wrong position fails here instead of confirming some other item.
        DialogFragment dialog = (DialogFragment) shown.get(shown.size() - 1);
        assertEquals(type, dialog.getArguments().getString("imageId"));
        return (AlertDialog) dialog.getDialog();
    }

    /** The text of the list's first row, the charm count, as drawn now. */
    private static String countRow(CharacterItemActivity shop) {
        RecyclerView list = shop.findViewById(R.id.itemRecyclerView);
        list.scrollToPosition(0);
        // Measuring and laying out by hand makes the list bind whatever the adapter holds at this
        // moment without running queued main-thread tasks, so a reload that has not yet been
        // posted still shows the old count.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString();
    }

    private static int giftPosition(String type) {
        // Gifts start two rows below the top. For example, with three gifts on offer and the
        // ticket at index 1, it sits at position 3. A gift not on offer gives indexOf -1 and so
        // position 1.
        return 2 + RoomItem.getAvailableGifts(new GregorianCalendar()).indexOf(type);
    }

    private static int fishPosition() {
        // The fish row comes after all of today's gifts plus six more rows: with three gifts it is
        // 2 + 3 + 1 + 4 + 1 = 11.
        return 2 + RoomItem.getAvailableGifts(new GregorianCalendar()).size() + 1 + 4 + 1;
    }

    @Test
    public void giftTicketThenGetRemoveAndPutAnItem() throws Exception {
        // Five charms are enough for both purchases: the ticket gift costs one (5 to 4) and the
        // fish costs three (4 to 1).
        CharacterItemActivity shop = openShop(5);
        tap(shop, "bo_gift_item_travel_ticket", giftPosition("bo_gift_item_travel_ticket"))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(4, prefs().getInt("foxGiveCharmCount", 0));
        // The trip's return time is stored in the future and exactly one travel row is written.
        assertTrue(prefs().getLong("foxTravelBackAt", 0) > System.currentTimeMillis());
        SQLiteDatabase db = new BrivoroDbHelper(shop).getWritableDatabase();
        assertEquals(1, new TravelDao(db).findAll().size());

        tap(shop, "bo_item_fish", fishPosition()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();   // the button's message: the item is got, a reload starts
        // Sleeping without idling lets the worker finish but leaves its post queued, so the count
        // row still reads 4 until settle runs that post.
        Thread.sleep(300);
        // The reload builds its rows apart; the list takes them on the main thread alone.
        assertEquals(shop.getString(R.string.backoffice_item_description, 4), countRow(shop));
        // Once settled, the posted rows are shown: 4 minus the fish's 3 leaves 1. The bought fish
        // also becomes the put item and gets a gift row.
        settle();
        assertEquals(shop.getString(R.string.backoffice_item_description, 1), countRow(shop));
        assertEquals(1, prefs().getInt("foxGiveCharmCount", 0));
        assertEquals("bo_item_fish", prefs().getString("foxPutItemType", null));
        db = new BrivoroDbHelper(shop).getWritableDatabase();
        assertTrue(new GiftDao(db).exists("bo_item_fish"));

        // Tapping a fish that is already owned confirms a removal, which clears the put item; the
        // next tap puts it back.
        tap(shop, "bo_item_fish", fishPosition()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertNull(prefs().getString("foxPutItemType", null));
        tap(shop, "bo_item_fish", fishPosition()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals("bo_item_fish", prefs().getString("foxPutItemType", null));
        // Removing an owned item and putting it back spends nothing, so the count stays at 1.
        assertEquals(1, prefs().getInt("foxGiveCharmCount", 0));
    }

    @Test
    public void costsAreRefusedWhenCharmsAreShortAndGiftsWaitAfterAMeal() throws Exception {
        // Two charms cover a one-charm gift but not the three-charm fish.
        CharacterItemActivity shop = openShop(2);
        // Items out of reach are dimmed; the first gift keeps full colour in a tile reused from one.
        RecyclerView list = shop.findViewById(R.id.itemRecyclerView);
        // Scrolling to the far end and back forces position 2 to be rebound into a recycled tile,
        // so any dimming left over from an out-of-reach row would show here.
        list.scrollBy(0, 100000);
        AppStart.idle();
        list.scrollBy(0, -100000);
        AppStart.idle();
        View first = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image);
        assertEquals(1f, first.getAlpha(), 0f);
        assertNull(first.getBackground());
        // With 2 charms the fish's confirm button is gone, whereas in the other test the fish
        // could be bought with 4.
        assertEquals(View.GONE, tap(shop, "bo_item_fish", fishPosition()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        AlertDialog gift = tap(shop, "bo_gift_item_rest", giftPosition("bo_gift_item_rest"));
        gift.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rest gift costs one charm (2 to 1) and is stored as the last meal.
        settle();
        assertEquals(1, prefs().getInt("foxGiveCharmCount", 0));
        assertEquals("bo_gift_item_rest", prefs().getString("foxLastEatType", null));
        // Once the meal is stored, the tea-time gift's confirm button is hidden as well.
        assertEquals(View.GONE, tap(shop, "bo_gift_item_tea_time", giftPosition("bo_gift_item_tea_time"))
                .getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }
}
