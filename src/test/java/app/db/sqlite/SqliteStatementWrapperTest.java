/*
 * Checks that SqliteStatementWrapper accepts every argument type BoundQuery binds and runs inserts
 * and updates on an in-memory database, and that an argument of an unsupported type is refused.
 */
package app.db.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sqlite.BoundQuery;

@RunWith(RobolectricTestRunner.class)
public class SqliteStatementWrapperTest {

    @Test
    public void bindsEveryArgumentTypeAndRunsInsertAndUpdate() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (i INTEGER, s TEXT, d REAL, b BLOB, n TEXT, f INTEGER)");
        SqliteStatementWrapper insert =
                new SqliteStatementWrapper(db.compileStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?)"));
        new BoundQuery("", new Object[]{7, "fox", 1.5f, new byte[]{1, 2}, null, true}).bindTo(insert);
        // The first row in an empty table gets rowid 1.
        assertEquals(1L, insert.executeInsert());
        insert.close();

        SqliteStatementWrapper update = new SqliteStatementWrapper(db.compileStatement("UPDATE t SET s = ? WHERE i = ?"));
        // Long 7L matches the row stored from int 7, so exactly one row is updated.
        BoundQuery.bindAll(update, new Object[]{"owl", 7L});
        assertEquals(1, update.executeUpdateDelete());

        Cursor c = db.rawQuery("SELECT i, s, d, b, n, f FROM t", null);
        assertTrue(c.moveToFirst());
        assertEquals(7, c.getInt(0));
        assertEquals("owl", c.getString(1));
        // 1.5 is exact as both float and double, so no tolerance is needed.
        assertEquals(1.5, c.getDouble(2), 0);
        assertArrayEquals(new byte[]{1, 2}, c.getBlob(3));
        assertTrue(c.isNull(4));
        // The boolean true is stored as 1.
        assertEquals(1, c.getInt(5));
        c.close();
        update.close();
        db.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsACharacterArgument() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // A Character argument is refused with IllegalArgumentException.
        BoundQuery.bindAll(new SqliteStatementWrapper(db.compileStatement("SELECT ?")), new Object[]{'x'});
    }
}
