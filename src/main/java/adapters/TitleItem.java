/*
 * Backoffice entry with view type 1, whose stored name the adapter shows as a header.
 */
package adapters;

public class TitleItem implements BackofficeItem {

    String name;

    /* Constructor */
    public TitleItem(String title) {
        this.name = title;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public String getName() {
        return this.name;
    }
}
