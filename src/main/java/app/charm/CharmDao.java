/*
 * CharmDao reads and writes the charms table through the SQLiteDatabase it is given, turning rows
 * into Charm objects. It owns that handle: close() closes it and sets the field to null, so every
 * other call must happen before close(). Reads either group charms by image with a per-image
 * count, or list every row of one image. Writes insert charms that expire a year after creation,
 * change an expiry, delete the oldest charm of an image or all expired ones, and move charms
 * between brivoros.
 */
package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CharmDao {

    /**
     * Column list for the queries that read whole rows. getCharmsForBrivoro uses its own list,
     * which adds a count column.
     */
    private static final String[] COLUMNS =
            new String[]{"id", "brivoro_id", "imageId", "createdAt", "expireAt"};
    private SQLiteDatabase database;

    public CharmDao(SQLiteDatabase db) {
        this.database = db;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * イメージIDを指定し、最も作成日の古いアンマスを1枚削除する
     *
     * @param imageId イメージID
     * @return 削除件数 該当なしの場合は-1
     */
    public int deleteByImage(String imageId) {
        String[] whereArgs = {imageId};
        // The query matches the image in every brivoro, sorted oldest first, so the first row is
        // the charm to remove.
        Cursor cursor = database.query("charms", COLUMNS, "imageId= ?",
                whereArgs, null, null, "createdAt ASC");
        int id = -1;
        // Only the first row is read because the break ends the loop. When the cursor is empty, id
        // stays -1.
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            break;
        }
        cursor.close();
        if (id == -1) {
            return -1;
        } else {
            String[] deleteArgs = {"" + id};
            // The delete targets the chosen id, and the result is whatever count
            // SQLiteDatabase.delete reports for it.
            return database.delete("charms", "id=?", deleteArgs);
        }
    }

    public int deleteExpired() {
        long nowTime = System.currentTimeMillis();
        String[] whereArgs = {"" + nowTime};
        // Only rows whose expireAt lies strictly before now are removed, so a charm expiring at
        // this exact millisecond survives. The method returns the number of rows removed.
        return database.delete("charms", "expireAt<?", whereArgs);
    }

    public ArrayList<Charm> getCharmsForBrivoro(int brivoroId) {
        ArrayList<Charm> charmList = new ArrayList<>();
        String[] columns = new String[]{"id", "brivoro_id", "imageId", "createdAt", "expireAt",
                "count(*) as count"};
        String selection = "brivoro_id=?";
        String[] whereArgs = {"" + brivoroId};
        // -999 selects charms of every brivoro
        if (brivoroId == -999) {
            selection = null;
            whereArgs = null;
        }

        // Grouping by imageId yields one row per image, with count(*) as the number of charms that
        // share it. The other columns come from one row of that group, and groups are ordered by
        // that id, highest first.
        Cursor cursor = database.query("charms", columns, selection,
                whereArgs, "imageId", null, "id DESC");
        while (cursor.moveToNext()) {
            Charm charm = new Charm(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("imageId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("expireAt")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("count")));
            charmList.add(charm);
        }
        cursor.close();

        return charmList;
    }

    public ArrayList<Charm> getCharmsForImage(int brivoroId, String imageId) {
        ArrayList<Charm> charmList = new ArrayList<>();
        String selection = "brivoro_id=? AND imageId= ?";
        String[] whereArgs = {"" + brivoroId, imageId};

        // The same -999 value drops the brivoro filter and matches the image across all
        // kamidanas.
        if (brivoroId == -999) {
            selection = "imageId= ?";
            whereArgs = new String[]{imageId};
        }

        // Each matching row becomes its own Charm, newest createdAt first. count is 0 because no
        // grouping happens here.
        Cursor cursor = database.query("charms", COLUMNS, selection,
                whereArgs, null, null, "createdAt DESC");
        while (cursor.moveToNext()) {
            Charm charm = new Charm(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("imageId")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("expireAt")), 0);
            charmList.add(charm);
        }
        cursor.close();

        return charmList;
    }

    public long insertCharm(int brivoroId, String charmImageId) {
        ContentValues cv = new ContentValues();
        cv.put("brivoro_id", brivoroId);
        cv.put("imageId", charmImageId);
        cv.put("createdAt", System.currentTimeMillis());
        // expireAt is one calendar year after now in the default time zone. If that month is
        // shorter in the next year, GregorianCalendar clamps the day of month.
        Calendar expire = new GregorianCalendar(TimeZone.getDefault());
        expire.add(Calendar.YEAR, 1);
        cv.put("expireAt", expire.getTime().getTime());
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return database.insert("charms", null, cv);
    }

    public boolean isClosed() {
        return database == null;
    }

    public boolean isOpen() {
        // isClosed only checks whether close() ran on this object. isOpen also asks the database
        // itself, so a handle closed elsewhere shows as not open while isClosed still returns
        // false.
        return database != null && database.isOpen();
    }

    public int updateExpireAt(int id, long newExpireAt) {
        String[] whereArgs = {"" + id};
        ContentValues cv = new ContentValues();
        cv.put("expireAt", newExpireAt);
        // Returns the number of rows updated, which is 0 when no charm has that id.
        return database.update("charms", cv, "id=?", whereArgs);
    }

    /**
     * Moves every charm of one brivoro to another and returns how many rows moved.
     */
    public int moveToBrivoro(int fromBrivoroId, int toBrivoroId) {
        ContentValues cv = new ContentValues();
        cv.put("brivoro_id", toBrivoroId);
        String selection = "brivoro_id=" + fromBrivoroId;
        return database.update("charms", cv, selection, null);
    }
}
