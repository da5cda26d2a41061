/*
 * Stores and reads rows of the travels table, building a FoxSceneBuilder from each row's id, data
 * string, place id, thumbnail bytes and creation time. Lists come newest first by createdAt.
 * findAll and findPage catch any exception, print it and return the rows read so far, while
 * findById lets failures propagate. insert takes the row id from the clock because the table's id
 * has no AUTOINCREMENT.
 */
package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TravelDao {
    private static final String[] COLUMNS = new String[] {
        "id", "data", "placeId", "thumbnail", "createdAt"
    };
    private SQLiteDatabase database;

    public TravelDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();

            this.database = null;
        }
    }

    public ArrayList<FoxSceneBuilder> findAll() {
        ArrayList<FoxSceneBuilder> items = new ArrayList<>();
        try {
            Cursor cursor = database.query("travels",
                    COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    "createdAt desc");

            while (cursor.moveToNext()) {
                FoxSceneBuilder item = new FoxSceneBuilder(
                        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("data")),
                        cursor.getString(cursor.getColumnIndexOrThrow("placeId")),
                        cursor.getBlob(cursor.getColumnIndexOrThrow("thumbnail")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")));

                items.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public FoxSceneBuilder findById(long id) {
        findAll();

        String[] whereArgs = new String[] { String.valueOf(id) };
        Cursor cursor = database.query("travels",
                COLUMNS,
                "id=?",
                whereArgs,
                null,
                null,
                null);


        // On an empty cursor moveToNext just returns false, and the count test then returns null.
        // Only a found row reaches the column reads.
        cursor.moveToNext();
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        FoxSceneBuilder item = new FoxSceneBuilder(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("data")),
                cursor.getString(cursor.getColumnIndexOrThrow("placeId")),
                cursor.getBlob(cursor.getColumnIndexOrThrow("thumbnail")),
                cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")));

        cursor.close();
        return item;
    }

    public ArrayList<FoxSceneBuilder> findPage(int offset, int limit) {
        ArrayList<FoxSceneBuilder> items = new ArrayList<>();
        // Only rows created before the moment of the call are listed, so a row with a future
        // createdAt stays hidden until that time passes. With offset 0 and limit 20, the page
        // holds the 20 newest such rows.
        String[] whereArgs = new String[] { "" + System.currentTimeMillis() };
        try {
            Cursor cursor = database.query("travels",
                    COLUMNS,
                    "createdAt<?",
                    whereArgs,
                    null,
                    null,
                    "createdAt desc",
                    offset + ", " + limit);

            while (cursor.moveToNext()) {
                FoxSceneBuilder item = new FoxSceneBuilder(
                        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("data")),
                        cursor.getString(cursor.getColumnIndexOrThrow("placeId")),
                        cursor.getBlob(cursor.getColumnIndexOrThrow("thumbnail")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")));

                items.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The id is the current time in milliseconds. Two inserts in the same millisecond share an id,
     * so the second fails the primary key and database.insert returns -1. A null createdAt is
     * stored as NULL: findPage's comparison never matches it, and findAll's descending order sorts
     * it last.
     */
    public long insert(FoxSceneBuilder item, Long createdAt) {
        ContentValues values = new ContentValues();
        values.put("id", System.currentTimeMillis());
        values.put("data", item.getJson());
        values.put("placeId", item.getPlace());
        values.put("thumbnail", item.getImageBytes());
        values.put("createdAt", createdAt);
        return database.insert("travels", null, values);
    }

    /**
     * The null where clause matches every row; returns how many were removed.
     */
    public int deleteAll() {
        return database.delete("travels", null, null);
    }
}
