/*
 * Closeable binding target; BoundQuery maps each supported value type to one of these methods,
 * with 1-based indexes.
 */
package sqlite;

import java.io.Closeable;

public interface SqlProgram extends Closeable {

    void bindNull(int index);

    void bindString(int index, String value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);
}
