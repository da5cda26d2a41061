/*
 * Closeable contract for a database connection, covering transactions, queries built from SqlQuery
 * objects, raw SQL execution, attached database listing and statement compilation.
 */
package sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Android端数据库 helper
 */
public interface DatabaseConnection extends Closeable {

    void beginTransaction();

    Cursor query(SqlQuery query);

    /**
     * Same as the plain query, but the signal lets the caller cancel it.
     */
    Cursor query(SqlQuery query, CancellationSignal signal);

    void execSQL(String sql);

    void execSQL(String sql, Object[] args);

    void setTransactionSuccessful();

    void endTransaction();

    String getPath();

    boolean isOpen();

    boolean inTransaction();

    List<Pair<String, String>> getAttachedDatabases();

    Cursor rawQuery(String query);

    SqlStatement compileStatement(String sql);
}
