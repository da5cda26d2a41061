package sqlite;

/**
 * A compiled statement: bound like any SqlProgram, then run.
 */
public interface SqlStatement extends SqlProgram {

    long executeInsert();

    int executeUpdateDelete();
}
