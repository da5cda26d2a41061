/*
 * Holds one thanks row as ThanksDao reads it. The three times are milliseconds, either read from
 * the clock on insert or passed to insertFull.
 */
package app.charm;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Thank {
    protected int id;
    protected int brivoroId;
    protected String message;
    private long createdAt;
    private long updatedAt;
    private long deletedAt;

    Thank(int id, int brivoroId, String message, long createdAt, long updatedAt, long deletedAt) {
        this.id = id;
        this.brivoroId = brivoroId;
        this.message = message;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
    }

    public int getId() {
        return id;
    }

    public int getBrivoroId() {
        return brivoroId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getMessage() {
        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Formats the creation time as year/month/day in the device's default time zone, so the same
     * row can show different dates in different zones.
     */
    public String getCreatedDate() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(createdAt);
    }

    public long getDeletedAt() {
        return deletedAt;
    }
}
