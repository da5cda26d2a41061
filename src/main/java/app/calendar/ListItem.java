package app.calendar;

/**
 * One row of the purification list: its date text and whether it is selected, which fades the row
 * out.
 */
public class ListItem {

    private String title = "";
    private boolean selected = false;
    private long timestamp = 0L;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Stays 0, as no caller sets it, so every row shares one id. */
    public long getTimestamp() {
        return timestamp;
    }
}
