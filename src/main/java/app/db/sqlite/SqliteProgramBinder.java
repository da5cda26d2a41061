/*
 * Adapts Android's SQLiteProgram to the SqlProgram interface by forwarding every bind and close
 * call unchanged.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteProgram;

import sqlite.SqlProgram;

class SqliteProgramBinder implements SqlProgram {

    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        // Android's bind methods take 1-based parameter indexes, so the first ? placeholder is
        // index 1.
        program.bindNull(index);
    }

    @Override
    public void close() {
        // Closes the wrapped program itself, so this wrapper should not be used afterwards.
        program.close();
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }
}
