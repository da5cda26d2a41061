package app.charm;

public class Todo {
    protected int id;
    protected int wishId;
    protected String content;
    private long createdAt;
    protected boolean done;

    public Todo(int id, int wishId, String content, boolean done, long createdAt) {
        this.id = id;
        this.wishId = wishId;
        this.content = content;
        this.createdAt = createdAt;
        this.done = done;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() { return createdAt; }

    public boolean isDone() { return done; }

    public int getWishId() {
        return wishId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
