/*
 * Checks BrivoroDbHelper's schema: a fresh database opens at version 8 and stores and reads back a
 * wish. Upgrading from older versions creates the later tables, and it imports the widget wishes
 * kept in preferences when starting from version 1 or 3 but not from 2.
 */
package app.charm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.brivoro.PrefKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrivoroDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsDatabaseAtVersion8AndReadsBackAWish() {
        SQLiteDatabase db = new BrivoroDbHelper(context).getWritableDatabase();
        assertEquals(8, db.getVersion());
        new WishDao(db).addWish(3, "合格", 1234L);

        List<Wish> wishes = new WishDao(db).getWishesByBrivoroId(3, false);
        assertEquals(1, wishes.size());
        assertEquals("合格", wishes.get(0).getMessage());
        assertEquals(1234L, wishes.get(0).getTargetAt());
        // Wishes are kept per brivoro id; id 4 has none.
        assertTrue(new WishDao(db).getWishesByBrivoroId(4, false).isEmpty());
    }

    @Test
    public void upgradeFromVersion1Or3ImportsWidgetWishesAndVersion2DoesNot() {
        // Widget 7 is enabled with a wish and a target day, while widget 8 is enabled with
        // neither, so exactly one imported wish, widget 7's, is expected.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PrefKey.PREFIX_ENABLED_ID.getKey() + 7, 7)
                .putString(PrefKey.PREFIX_MY_WISH.getKey() + 7, "健康")
                .putLong(PrefKey.PREFIX_LIFE_TIMER_TARGET_DAY.getKey() + 7, 99L)
                .putInt(PrefKey.PREFIX_ENABLED_ID.getKey() + 8, 8)
                .apply();

        List<Wish> fromVersion1 = wishesAfterUpgrade(1);
        assertEquals(1, fromVersion1.size());
        assertEquals(7, fromVersion1.get(0).getBrivoroId());
        assertEquals("健康", fromVersion1.get(0).getMessage());
        assertEquals(99L, fromVersion1.get(0).getTargetAt());

        // Starting from version 2, whose schema already has the wishes table, nothing is imported.
        assertTrue(wishesAfterUpgrade(2).isEmpty());
        assertEquals("健康", wishesAfterUpgrade(3).get(0).getMessage());
    }

    /** Opens an old database of the given version, then lets BrivoroDbHelper upgrade it. */
    private List<Wish> wishesAfterUpgrade(int oldVersion) {
        // Each call deletes the file, so every upgrade starts from an empty database.
        String name = "brivoro_db";
        context.deleteDatabase(name);
        // A bare helper at the old version builds that version's schema: thanks always, wishes
        // from version 2 on and charms from version 3 on. Its onUpgrade does nothing, since the
        // file was just deleted and only onCreate runs.
        new SQLiteOpenHelper(context, name, null, oldVersion) {
            @Override public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE thanks (id integer PRIMARY KEY AUTOINCREMENT, brivoro_id integer,"
                        + " message text, created_at integer, updated_at integer, deleted_at integer)");
                if (oldVersion > 1) db.execSQL("CREATE TABLE wishes (id integer PRIMARY KEY AUTOINCREMENT,"
                        + " brivoro_id integer, message text, completedMessage text, isCompleted integer,"
                        + " targetAt integer, createdAt integer, completedAt integer)");
                if (oldVersion > 2) db.execSQL("CREATE TABLE charms (id integer PRIMARY KEY AUTOINCREMENT,"
                        + " brivoro_id integer, imageId text, createdAt integer, expireAt integer)");
            }
            @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { }
        }.getWritableDatabase().close();

        // Opening with BrivoroDbHelper at its own version runs its upgrade from oldVersion.
        SQLiteDatabase db = new BrivoroDbHelper(context).getWritableDatabase();
        // A query on a missing table throws, so these reads check that the upgrade created each
        // table.
        for (String table : new String[] {"charms", "todoes", "backoffice_items", "travels"}) {
            db.query(table, null, null, null, null, null, null).close();
        }
        return new WishDao(db).getWishesByBrivoroId(0, true);
    }
}
