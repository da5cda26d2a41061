package sqlite;

/**
 * SqlQuery implementation that binds its arguments when {@link #bindTo} is called.
 * Only primitive data can be bound by #bindArgument:
 * null, byte[], float, double, long, int, short, byte, String and boolean are supported.
 * A utility method {@code #bindAll} to bind all arguments of this query is
 * also provided.
 */

public final class BoundQuery implements SqlQuery {
    private final Object[] bindArgs;
    private final String sql;

    public BoundQuery(String sql) {
        // With no arguments, bindTo binds nothing.
        this(sql, null);
    }

    public BoundQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * Maps each Java type onto one of the five SqlProgram bind calls. Float, Integer, Short and
     * Byte are widened to double or long.
     */
    private static void bindArgument(SqlProgram program, int argIndex, Object arg) {
        if (arg == null) {
            program.bindNull(argIndex);
        } else if (arg instanceof byte[]) {
            program.bindBlob(argIndex, (byte[]) arg);
        } else if (arg instanceof Float) {
            program.bindDouble(argIndex, (Float) arg);
        } else if (arg instanceof Double) {
            program.bindDouble(argIndex, (Double) arg);
        } else if (arg instanceof Long) {
            program.bindLong(argIndex, (Long) arg);
        } else if (arg instanceof Integer) {
            program.bindLong(argIndex, (Integer) arg);
        } else if (arg instanceof Short) {
            program.bindLong(argIndex, (Short) arg);
        } else if (arg instanceof Byte) {
            program.bindLong(argIndex, (Byte) arg);
        } else if (arg instanceof String) {
            program.bindString(argIndex, (String) arg);
        } else if (arg instanceof Boolean) {
            // Booleans are stored as the integers 1 and 0.
            program.bindLong(argIndex, ((Boolean) arg ? 1 : 0));
        } else {
            // Any other type, such as Character, is rejected instead of being converted.
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + argIndex + " " +
                    "Supported types: null, byte[], float, double, long, int, short, byte, " +
                    "string");
        }
    }

    /**
     * A null array binds nothing, so every placeholder stays unbound.
     */
    public static void bindAll(SqlProgram program, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        int numArgs = bindArgs.length;
        for (int i = 0; i < numArgs; i++) {
            // Bind indices are 1-based, so bindArgs[0] goes to index 1.
            bindArgument(program, i + 1, bindArgs[i]);
        }
    }

    @Override
    public void bindTo(SqlProgram program) {
        bindAll(program, bindArgs);
    }

    @Override
    public String getSql() {
        return sql;
    }
}
