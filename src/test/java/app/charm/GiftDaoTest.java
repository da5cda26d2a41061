package app.charm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftDaoTest {

    @Test
    public void insertFindAndExists() {
        SQLiteDatabase db = new BrivoroDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        GiftDao dao = new GiftDao(db);
        dao.createTable();
        assertFalse(dao.exists("bo_item_fish"));

        assertTrue(dao.insert("bo_item_fish") > 0);
        dao.insert("bo_item_radio");
        dao.insert("bo_item_fish");
        assertTrue(dao.exists("bo_item_fish"));

        List<RoomItem> items = dao.findAll();
        assertEquals(3, items.size());
        assertEquals("bo_item_fish", items.get(0).getType());
        assertFalse(items.get(0).isFlipped());
        assertTrue(items.get(0).getTimestamp() > 0);

        dao.close();
    }
}
