package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the "backoffice_items" table, the items the fox room owns. The type of an item
 * is kept in the imageId column.
 */
public class GiftDao {
    private static final String[] COLUMNS = new String[] {
        "id", "imageId", "createdAt", "expireAt"
    };
    private SQLiteDatabase database;

    public GiftDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();

            this.database = null;
        }
    }

    /**
     * Same statement as BrivoroDbHelper, so it does nothing when the table exists.
     */
    public void createTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS backoffice_items ("
                + "id integer PRIMARY KEY AUTOINCREMENT"
                + ", imageId text"
                + ", createdAt integer"
                + ", expireAt integer"
                + ")");
    }

    /**
     * Returns every row, oldest first, each as an unflipped RoomItem.
     */
    public ArrayList<RoomItem> findAll() {
        ArrayList<RoomItem> items = new ArrayList<>();
        Cursor cursor = database.query("backoffice_items", COLUMNS, null, null, null, null, "createdAt asc");
        while (cursor.moveToNext()) {
            items.add(new RoomItem(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("imageId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("expireAt")),
                    false));
        }
        cursor.close();
        return items;
    }

    public boolean exists(String type) {
        Cursor cursor = database.query("backoffice_items", COLUMNS, "imageId=?", new String[] {type},
                null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Owned items do not expire, so expireAt is 0.
     */
    public long insert(String type) {
        ContentValues values = new ContentValues();
        values.put("imageId", type);
        values.put("createdAt", System.currentTimeMillis());
        values.put("expireAt", 0L);
        return database.insert("backoffice_items", null, values);
    }
}
