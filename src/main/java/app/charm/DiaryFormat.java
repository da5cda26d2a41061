package app.charm;

/**
 * One diary template: its title and description for the list, and the text appended to the entry
 * when it is chosen.
 */
public class DiaryFormat {
    private final int id;
    private final String title;
    private final String description;
    private final String text;

    public DiaryFormat(int id, String title, String description, String text) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }
}
