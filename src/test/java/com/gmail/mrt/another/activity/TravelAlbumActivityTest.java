/*
 * Robolectric tests for the travel album. Travels are stored through TravelDao as a generated
 * FoxSceneBuilder scene plus a return time. The album is then opened from the fox room's toolbar,
 * and its list and detail dialog are checked. A travel whose return time is still in the future is
 * not listed, and a travel's creation time in milliseconds serves as its id for lookup.
 */
package com.gmail.mrt.another.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ListLayoutBinding;
import app.charm.BrivoroDbHelper;
import app.charm.FoxSceneBuilder;
import app.charm.TravelDao;
import app.dialog.TravelDetailDialog;

import com.gmail.mrt.another.AppStart;
import com.gmail.mrt.another.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TravelAlbumActivityTest {

    /** Stores a travel as the ticket gift does, back at {@code backAt}. */
    private static void travel(long backAt) throws Exception {
        // A two-millisecond pause keeps the creation times of consecutive travels apart, since the
        // creation time is what findById matches.
        Thread.sleep(2);
        SQLiteDatabase db = new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        FoxSceneBuilder scene = new FoxSceneBuilder(0L, null, null, null, 0L);
        // The scene is generated before it is stored, and the assertion requires insert not to
        // return -1.
        scene.generate(RuntimeEnvironment.getApplication());
        TravelDao dao = new TravelDao(db);
        assertNotEquals(-1, dao.insert(scene, backAt));
        dao.close();
    }

    @Test
    public void backTravelsAreListedAndOneOpensItsPicture() throws Exception {
        Locale.setDefault(Locale.forLanguageTag("fa"));   // formats numbers in digits other than ASCII
        long back = System.currentTimeMillis() - 60000L;
        travel(back);
        // One travel came back a minute ago and the other is due in 20 minutes, so the album lists
        // only the first.
        travel(System.currentTimeMillis() + 1200000L);
        CharacterActivity fox = CharacterItemActivityTest.openFoxRoom();
        ((ListLayoutBinding) DataBindingUtil.findBinding(fox.findViewById(R.id.toolbar))).travelList.performClick();
        TravelAlbumActivity album = AppStart.follow(fox, TravelAlbumActivity.class);

        RecyclerView list = album.findViewById(R.id.travel_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle();
        TravelDetailDialog detail = (TravelDetailDialog) album.getSupportFragmentManager().findFragmentByTag("travel_detail");
        Bitmap photo = ((BitmapDrawable) ((ImageView) detail.getDialog().findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The picture holds 1020 by 680 pixels; comparing the product accepts either orientation.
        assertEquals(1020 * 680, photo.getWidth() * photo.getHeight());
        // The date shown is format_date applied to the return time.
        assertEquals(album.getString(R.string.format_date, back),
                ((TextView) detail.getDialog().findViewById(R.id.datetime)).getText().toString());
    }

    @Test
    public void aTurnedAlbumStillListsAndOpensTheTravels() throws Exception {
        travel(System.currentTimeMillis() - 60000L);
        CharacterActivity fox = CharacterItemActivityTest.openFoxRoom();
        ((ListLayoutBinding) DataBindingUtil.findBinding(fox.findViewById(R.id.toolbar))).travelList.performClick();
        // The started intent is built into an activity that is set up, recreated as on a
        // configuration change, and given window focus.
        TravelAlbumActivity album = Robolectric.buildActivity(TravelAlbumActivity.class, shadowOf(fox).getNextStartedActivity())
                .setup().recreate().windowFocusChanged(true).get();
        AppStart.idle();
        RecyclerView list = album.findViewById(R.id.travel_list);
        assertTrue(list.isShown());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle();
        assertTrue(((TravelDetailDialog) album.getSupportFragmentManager().findFragmentByTag("travel_detail")).getDialog().isShowing());
        // After recreation the admob container holds exactly one child.
        assertEquals(1, ((ViewGroup) album.findViewById(R.id.admob)).getChildCount());
    }

    @Test
    public void aTravelIsFoundByItsMillisecondId() throws Exception {
        long before = System.currentTimeMillis();
        // The travel returns at 1 ms, yet its stored time is at or after before, which shows the
        // id is the creation time and not the return time; one millisecond later finds nothing.
        travel(1L);
        SQLiteDatabase db = new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        TravelDao dao = new TravelDao(db);
        long stored = dao.findAll().get(0).getCreatedTime();
        assertTrue(stored >= before);
        assertEquals(stored, dao.findById(stored).getCreatedTime());
        assertNull(dao.findById(stored + 1));
    }
}
