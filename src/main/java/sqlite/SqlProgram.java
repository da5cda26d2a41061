package sqlite;

import java.io.Closeable;

/**
 * Bind indices are 1-based, which matches how BoundQuery.bindAll passes them.
 */
public interface SqlProgram extends Closeable {

    void bindNull(int index);

    void bindString(int index, String s);

    void bindDouble(int index, double d);

    void bindLong(int index, long l);

    void bindBlob(int index, byte[] bytes);
}
