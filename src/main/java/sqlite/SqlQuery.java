package sqlite;

/**
 * SQL text with the arguments it binds to a compiled program.
 */
public interface SqlQuery {

    String getSql();

    void bindTo(SqlProgram program);
}
