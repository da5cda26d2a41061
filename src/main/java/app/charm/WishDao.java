/*
 * Reads and writes rows of the wishes table on an SQLiteDatabase supplied by the caller, and
 * builds a Wish from each row it reads. Most lookups filter by brivoro_id, and the anyBrivoro flag
 * drops that filter. The list readers, getNextWish and hasAnyWish catch every exception and return
 * whatever they gathered before it, so an error looks like an empty or partial result. getWishById
 * and the write methods let exceptions reach the caller. close closes the database it was given
 * and drops the reference, so the object cannot be used afterwards.
 */
package app.charm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class WishDao
{
    /**
     * This array only sets the projection; every reader finds its columns by name through
     * getColumnIndexOrThrow, so reordering it does not break any read.
     */
    static final private String[] columns = {"id", "brivoro_id", "message", "completedMessage", "createdAt", "targetAt", "completedAt", "isCompleted"};
    private SQLiteDatabase database;

    public WishDao(SQLiteDatabase database)
    {
        this.database = database;
    }

    public void close()
    {
        // The null check makes a second call to close do nothing.
        if(this.database != null)
        {
            this.database.close();
            this.database = null;
        }
    }

    public int deleteWish(int wishId)
    {
        String[] whereClauseArgs = {wishId + ""};
        // Returns the number of rows removed, which is 0 when no wish has that id.
        return this.database.delete("wishes", "id=?", whereClauseArgs);
    }

    /**
     * With anyBrivoro the filter is dropped and every wish is returned, whatever brivoroId
     * holds. Any exception stops the loop and the rows read so far are returned.
     */
    public ArrayList<Wish> getWishesByBrivoroId(int brivoroId, boolean anyBrivoro)
    {
        ArrayList<Wish> result = new ArrayList<Wish>();

        String whereClause = "brivoro_id=?";
        String[] whereArgs = {brivoroId + ""};

        if(anyBrivoro)
        {
            whereClause = null;
            whereArgs = null;
        }

        Cursor cursor;

        try
        {
            // No sort order is passed, so rows come back in whatever order SQLite yields.
            cursor = this.database.query("wishes", WishDao.columns, whereClause, whereArgs, null, null, null);

            while(cursor.moveToNext())
            {
                Wish wish = new Wish(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("message")),
                        cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
                );

                result.add(wish);
            }

            cursor.close();

        }catch(Exception ignore){}

        return result;

    }

    public Wish getWishById(int id)
    {
        String[] selectionArgs = { id + "" };

        Cursor cursor = this.database.query("wishes", WishDao.columns, "id=?", selectionArgs, null, null, null);
        // On an empty result moveToNext just returns false. With a match, the cursor rests on the
        // first row, which is read below; any further matching rows are ignored.
        cursor.moveToNext();

        if(cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        Wish result = new Wish(
            cursor.getInt(cursor.getColumnIndexOrThrow("id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("message")),
            cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
            cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
            cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
            cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
            cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
        );

        cursor.close();
        return result;
    }

    /**
     * With anyBrivoro, completed wishes from every brivoro are returned and id is ignored.
     */
    public ArrayList<Wish> getCompletedWishes(int id, boolean anyBrivoro)
    {
        ArrayList<Wish> result = new ArrayList<Wish>();

        String selection = "brivoro_id=? AND isCompleted=?";
        String[] selectionArgs = {id + "", "1"};

        // Oldest completion comes first; wishes that share a completedAt come with the higher id
        // first.
        String sortOrder = "completedAt ASC, id DESC";

        if(anyBrivoro)
        {
            selection = "isCompleted=?";
            selectionArgs = new String[]{"1"};
            sortOrder = "completedAt ASC, id DESC";

        }

        Cursor cursor;

        try
        {
            cursor = this.database.query("wishes", WishDao.columns, selection, selectionArgs, null, null, sortOrder);

            while(cursor.moveToNext())
            {
                Wish wish = new Wish(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("message")),
                        cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
                );

                result.add(wish);
            }

            cursor.close();

        }catch(Exception ignore){}

        return result;

    }

    public ArrayList<Wish> getIncompleteWishes(int brivoroId, boolean anyBrivoro)
    {
        ArrayList<Wish> result = new ArrayList<Wish>();

        // The completion flag is written inline here, while the anyBrivoro branch passes it as a
        // bound argument; both match isCompleted equal to 0.
        String selection = "brivoro_id=? AND isCompleted=0";
        String[] selectionArgs = {brivoroId + ""};

        // Earliest target comes first, and ties put the higher id first; under SQLite ascending
        // order, a NULL targetAt sorts before any number.
        String sortOrder = "targetAt ASC, id DESC";

        if(anyBrivoro)
        {
            selection = "isCompleted=?";
            selectionArgs = new String[]{"0"};
            sortOrder = "targetAt ASC, id DESC";

        }

        Cursor cursor;

        try
        {
            cursor = this.database.query("wishes", WishDao.columns, selection, selectionArgs, null, null, sortOrder);

            while(cursor.moveToNext())
            {
                Wish wish = new Wish(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("message")),
                        cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
                );

                result.add(wish);
            }

            cursor.close();

        }catch(Exception ignore){}

        return result;

    }

    public Wish getNextWish(int id, boolean anyBrivoro)
    {
        Wish wish = null;
        Cursor cursor;
        // getTimeInMillis gives epoch milliseconds whatever the calendar's time zone, so this is
        // simply the current instant.
        Calendar cal = new GregorianCalendar(TimeZone.getDefault());

        String selection = "brivoro_id=? AND isCompleted=0 AND targetAt>?";
        // Only open wishes whose target is strictly after now match. For example, with now at
        // 1,000, a target of 1,500 matches, while 1,000 and 900 do not.
        String[] selectionArgs = {id + "", cal.getTimeInMillis() + ""};

        if(anyBrivoro)
        {
            selection = "isCompleted=0 AND targetAt>?";
            selectionArgs = new String[]{cal.getTimeInMillis() + ""};
        }

        try
        {
            // Ascending targetAt puts the soonest future target first, and the loop reads just
            // that row before breaking.
            cursor = this.database.query("wishes", WishDao.columns, selection, selectionArgs, null, null, "targetAt ASC");

            while(cursor.moveToNext())
            {
                wish = new Wish(
                        cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("message")),
                        cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
                );
                break;
            }

            // No open wish with a future target: fall back to the earliest open wish
            if(wish == null)
            {
                selection = "brivoro_id=? AND isCompleted=0";
                selectionArgs = new String[]{id + ""};
                if(anyBrivoro)
                {
                    selection = "isCompleted=0";
                    // With no filter values left, the argument array becomes null rather than
                    // empty.
                    selectionArgs = null;
                }

                // The first cursor is closed before the variable is pointed at the second query;
                // the close at the end then handles whichever cursor is current.
                cursor.close();
                // Every open wish here has a target at or before now, so the first row is the one
                // with the oldest target, with ties going to the higher id.
                cursor = this.database.query("wishes", WishDao.columns, selection, selectionArgs, null, null, "targetAt ASC, id DESC");

                while(cursor.moveToNext())
                {
                    wish = new Wish(
                            cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("brivoro_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("message")),
                            cursor.getString(cursor.getColumnIndexOrThrow("completedMessage")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("targetAt")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("completedAt")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("isCompleted"))
                    );
                    break;
                }
            }

            cursor.close();

        }catch(Exception ignore){}

        // Returns null when no open wish exists or when either query threw.
        return wish;

    }

    public long addWish(int brivoroId, String description, long targetTs)
    {
        ContentValues cv = new ContentValues();
        cv.put("brivoro_id", brivoroId);
        cv.put("isCompleted", 0);
        // createdAt is stamped with the current time, and the wish always starts open;
        // completedMessage and completedAt are not written.
        cv.put("createdAt", System.currentTimeMillis());
        cv.put("message", description);
        // targetAt is written only when the timestamp is positive; for 0 or below, the column is
        // left out and takes whatever the table gives it.
        if(targetTs > 0) cv.put("targetAt", targetTs);

        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return this.database.insert("wishes", null, cv);
    }

    /**
     * Every field is supplied by the caller, including createdAt and the completion state, unlike
     * addWish, which stamps the time and starts the wish open.
     */
    public long addWishRecord(int brivoroId, String description, String completedDescription,
                              long createdAt, long targetAt, long completedAt, boolean isCompleted)
    {
        ContentValues cv = new ContentValues();
        cv.put("brivoro_id", brivoroId);
        cv.put("message", description);
        cv.put("completedMessage", completedDescription);
        cv.put("createdAt", createdAt);
        // Same rule as addWish: a target of 0 or below leaves targetAt out of the insert.
        if(targetAt > 0) cv.put("targetAt", targetAt);
        cv.put("completedAt", completedAt);
        cv.put("isCompleted", (isCompleted ? 1 : 0));

        return this.database.insert("wishes", null, cv);
    }

    Boolean hasAnyWish()
    {
        boolean hasWish = false;

        try{
            Cursor cursor;
            // No filter is used, and reading the first row is enough to answer, so the loop breaks
            // at once.
            cursor = this.database.query("wishes", WishDao.columns, null, null, null, null, null);
            while(cursor.moveToNext())
            {
                hasWish = true;
                break;
            }
            cursor.close();
        }catch(Exception ignore){}

        // Also returns false when the query throws.
        return hasWish;

    }

    public int updateWish(int wishId, String message, long targetAt,
                          boolean isCompleted, String completedMessage, long completedAt)
    {
        ContentValues cv = new ContentValues();
        cv.put("message", message);
        // Unlike the insert methods, targetAt is written even when it is 0 or negative, and all
        // five columns are overwritten; callers must pass the current values of any field they
        // mean to keep.
        cv.put("targetAt", targetAt);
        cv.put("isCompleted", (isCompleted ? 1 : 0));
        cv.put("completedMessage", completedMessage);
        cv.put("completedAt", completedAt);

        // The id is built into the clause as a number instead of a bound argument, so the argument
        // array is null; returns the count of rows updated, 0 for an unknown id.
        String whereClause = "id=" + wishId;
        return this.database.update("wishes", cv, whereClause, null);
    }

    /**
     * Moves every wish of one brivoro to another and returns how many rows changed.
     */
    public int reassignWishes(int fromBrivoroId, int toBrivoroId)
    {
        ContentValues cv = new ContentValues();
        cv.put("brivoro_id", toBrivoroId);
        // For example, reassignWishes(3, 5) moves every row with brivoro_id 3 to 5; equal ids
        // still report the matching rows as changed.
        String whereClause = "brivoro_id=" + fromBrivoroId;
        return this.database.update("wishes", cv, whereClause, null);
    }
}
