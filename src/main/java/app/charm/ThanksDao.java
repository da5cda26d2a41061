/*
 * Reads and writes the thanks table through a SQLiteDatabase handed in by the caller. Each read
 * maps cursor rows to Thank objects by column name and closes the cursor before returning. Writes
 * return the new row id or the number of rows affected. insert stamps created_at and updated_at
 * from the clock, while insertFull takes all three times as given; updateMessage refreshes
 * updated_at, which findLatest sorts by.
 */
package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ThanksDao {
    /**
     * Every read looks columns up by name with getColumnIndexOrThrow, so a name dropped from this
     * list makes reads throw IllegalArgumentException.
     */
    private static final String[] COLUMNS = new String[] { "id", "brivoro_id", "message", "created_at", "updated_at", "deleted_at" };
    private SQLiteDatabase database;

    public ThanksDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Closes the very SQLiteDatabase passed to the constructor. Nulling the field makes any later
     * call on this DAO throw NullPointerException.
     */
    public void close() {
        if (this.database != null) {
            this.database.close();

            this.database = null;
        }
    }

    public int deleteById(int thankId) {
        // The int id is written into the clause, so no argument binding is needed. An id with no
        // row deletes nothing and returns 0.
        String where = "id=" + thankId;
        return database.delete("thanks", where, null);
    }

    public int deleteByBrivoroId(int brivoroId) {
        String[] whereArgs = new String[] { "" + brivoroId };
        String where = "brivoro_id=?";
        return database.delete("thanks", where, whereArgs);
    }

    /**
     * When anyBrivoro is true the brivoro filter is dropped, and thanks of every brivoro_id
     * are returned. The newest id comes first.
     */
    public ArrayList<Thank> findByBrivoroId(int brivoroId, boolean anyBrivoro) {
        ArrayList<Thank> items = new ArrayList<>();

        String selection = "brivoro_id=" + brivoroId;
        if (anyBrivoro) {
            selection = null;
        }

        Cursor cursor = database.query("thanks",
                COLUMNS,
                selection,
                null,
                null,
                null,
                "id DESC");

        // An empty result skips the loop and returns an empty list, never null.
        while (cursor.moveToNext()) {
            Thank item = new Thank(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("message")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("created_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("deleted_at")));

            items.add(item);
        }
        cursor.close();
        return items;
    }

    public Thank findById(int id) {
        String selection = "id=" + id;
        Cursor cursor = database.query("thanks",
                COLUMNS,
                selection,
                null,
                null,
                null,
                null);

        Thank item = null;
        // getCount guards the read: with no matching row, null is returned instead of reading
        // columns. Since id is the primary key, at most one row matches.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToNext();
            item = new Thank(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("message")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("created_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("deleted_at")));
        }
        cursor.close();

        return item;
    }

    /**
     * Same filter and order as findByBrivoroId. SQLite reads "offset, limit" as rows to skip,
     * then rows to return, so offset 20 and limit 10 give the 21st to 30th rows.
     */
    public ArrayList<Thank> findPage(int brivoroId, int offset, int limit, boolean anyBrivoro) {
        ArrayList<Thank> items = new ArrayList<>();

        String selection = "brivoro_id=" + brivoroId;
        if (anyBrivoro) {
            selection = null;
        }

        // Rows are ordered before the window is cut. A row inserted between calls takes the top
        // place and shifts later rows down by one. With limit 10, the row that ended page one then
        // starts page two.
        Cursor cursor = database.query("thanks",
                COLUMNS,
                selection,
                null,
                null,
                null,
                "id DESC",
                offset + ", " + limit);

        while (cursor.moveToNext()) {
            Thank item = new Thank(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("message")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("created_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("deleted_at")));

            items.add(item);
        }
        cursor.close();
        return items;
    }

    public long insert(int brivoroId, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("brivoro_id", brivoroId);
        // deleted_at is not set here, so the new row holds NULL in that column.
        values.put("created_at", System.currentTimeMillis());
        values.put("updated_at", System.currentTimeMillis());
        return database.insert("thanks", null, values);
    }

    /**
     * Writes every time exactly as passed, so the rows keep their original ordering for
     * findLatest. id is still assigned by AUTOINCREMENT.
     */
    public long insertFull(int brivoroId, String message, long createdAt, long updatedAt, long deletedAt) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("brivoro_id", brivoroId);
        values.put("created_at", createdAt);
        values.put("updated_at", updatedAt);
        values.put("deleted_at", deletedAt);
        return database.insert("thanks", null, values);
    }

    /**
     * Picks the row with the greatest updated_at across every brivoro_id, without looking at
     * deleted_at. Returns null when the table is empty.
     */
    public Thank findLatest() {
        // The query reads every row and only the first is kept. Rows sharing the greatest
        // updated_at come back in no defined order, so any of them may be returned.
        Cursor cursor = database.query("thanks",
                COLUMNS,
                null,
                null,
                null,
                null,
                "updated_at desc");

        Thank item = null;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToNext();
            item = new Thank(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("message")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("created_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("deleted_at")));
        }
        cursor.close();

        return item;

    }

    public int updateMessage(int id, String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        // Only message and updated_at change; created_at keeps its value. The edited row moves
        // ahead of every row with an earlier updated_at in findLatest.
        values.put("updated_at", System.currentTimeMillis());

        String where = "id=" + id;
        return database.update("thanks", values, where, null);
    }

    /**
     * Moves every thank of one brivoro to another and leaves updated_at unchanged. Returns the
     * number of rows changed.
     */
    public int updateBrivoroId(int oldBrivoroId, int newBrivoroId) {
        ContentValues values = new ContentValues();
        values.put("brivoro_id", newBrivoroId);

        // Passing equal ids rewrites the matching rows with the same value and still returns their
        // count.
        String where = "brivoro_id=" + oldBrivoroId;
        return database.update("thanks", values, where, null);
    }
}
