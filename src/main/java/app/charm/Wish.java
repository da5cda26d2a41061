/*
 * Holds one row of the wishes table as WishDao reads it: two ids, the wish text and its completion
 * text, three timestamps in epoch milliseconds, and completion kept as an int flag that mirrors
 * the stored isCompleted column.
 */
package app.charm;

public class Wish
{
    protected int wishId;
    protected int brivoroId;
    protected String message;
    private String completedMessage;
    private long createdAt;
    private long targetAt;
    private long completedAt;
    /**
     * Holds 1 for completed and 0 otherwise, so any value other than 1 reads as not completed.
     */
    private int completed;

    public Wish(int wishId, int brivoroId, String message, String completedMessage, long createdAt, long targetAt, long completedAt, int completed)
    {
        this.wishId = wishId;
        this.brivoroId = brivoroId;
        this.message = message;
        this.completedMessage = completedMessage;
        this.createdAt = createdAt;
        this.targetAt = targetAt;
        this.completedAt = completedAt;
        this.completed = completed;
    }

    public long getCompletedAt()
    {
        return completedAt;
    }

    public String getCompletedMessage()
    {
        return completedMessage;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public int getWishId()
    {
        return wishId;
    }

    public boolean isCompleted() {
        return this.completed == 1;
    }

    public int getBrivoroId()
    {
        return brivoroId;
    }

    public String getMessage() {
        return this.message;
    }

    public long getTargetAt() {
        return this.targetAt;
    }

    /**
     * Only the in-memory flag changes, and completedAt is left as it was; the stored row keeps its
     * old state until WishDao.updateWish writes it.
     */
    public void setCompleted(boolean isCompleted) {
        this.completed = isCompleted ? 1 : 0;
    }
}
