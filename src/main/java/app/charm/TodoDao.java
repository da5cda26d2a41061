package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class TodoDao {
    private static final String[] COLUMNS = new String[] { "id", "wish_id", "content", "isDone", "createdAt" };
    private SQLiteDatabase database;

    public TodoDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();

            this.database = null;
        }
    }

    public int deleteByWishId(int wishId) {
        String[] whereArgs = new String[] { "" + wishId };
        String where = "wish_id=?";
        return database.delete("todoes", where, whereArgs);
    }

    public int deleteByWishIdExcept(int wishId, ArrayList<Integer> ids) {
        if (ids.size() == 0) return deleteByWishId(wishId);

        String[] whereArgs = new String[] { "" + wishId };
        String inIds = "(" + TextUtils.join(",", ids) + ")";
        String where = "wish_id=? AND id NOT IN " + inIds;
        return database.delete("todoes", where, whereArgs);
    }

    public ArrayList<Todo> findByWishId(int wishId) {
        ArrayList<Todo> items = new ArrayList<>();
        String[] whereArgs = new String[] { "" + wishId };

        Cursor cursor = database.query("todoes",
                COLUMNS,
                "wish_id=?",
                whereArgs,
                null,
                null,
                "id ASC");

        while (cursor.moveToNext()) {
            Todo item = new Todo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("wish_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("content")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("isDone")) == 1,
                    cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")));

            items.add(item);
        }
        cursor.close();
        return items;
    }

    public ArrayList<Todo> findByWishIds(ArrayList<Integer> wishIds) {
        ArrayList<Todo> items = new ArrayList<>();
        // An empty id list returns an empty result at once, without building an IN clause.
        if (wishIds.size() == 0) return items;

        String inIds = "(" + TextUtils.join(",", wishIds) + ")";
        String where = "wish_id IN " + inIds;

        Cursor cursor = database.query("todoes",
                COLUMNS,
                where,
                null,
                null,
                null,
                "id ASC");

        while (cursor.moveToNext()) {
            Todo item = new Todo(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("wish_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("content")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("isDone")) == 1,
                    cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")));

            items.add(item);
        }
        cursor.close();
        return items;
    }

    public long insert(int wishId, String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("wish_id", wishId);
        values.put("createdAt", System.currentTimeMillis());
        values.put("isDone", 0);
        return database.insert("todoes", null, values);
    }

    public long insertFull(int wishId, String content, boolean isDone, long createdAt) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("wish_id", wishId);
        // The boolean is stored as 1 or 0, the form the readers compare against 1.
        values.put("isDone", isDone ? 1 : 0);
        values.put("createdAt", createdAt);
        return database.insert("todoes", null, values);
    }

    /**
     * Returns the number of rows changed: 1 for an existing id and 0 otherwise, since id is the
     * primary key.
     */
    public int updateDone(int todoId, boolean done) {
        String[] whereArgs = new String[] { "" + todoId };
        String where = "id=?";

        ContentValues values = new ContentValues();
        values.put("isDone", done ? 1 : 0);
        return database.update("todoes", values, where, whereArgs);
    }

    /**
     * Changes only content; isDone and createdAt keep their values.
     */
    public int updateContent(int todoId, String content) {
        String[] whereArgs = new String[] { "" + todoId };
        String where = "id=?";

        ContentValues values = new ContentValues();
        values.put("content", content);
        return database.update("todoes", values, where, whereArgs);
    }
}
