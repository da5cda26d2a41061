/*
 * Adds statement execution to the binder; binds and close reach the same SQLiteStatement through
 * the superclass, while executes go through this field.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

import sqlite.SqlStatement;

class SqliteStatementWrapper extends SqliteProgramBinder implements SqlStatement {

    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        // Android returns the new row ID, or -1 on failure.
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
