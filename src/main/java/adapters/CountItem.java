package adapters;

/**
 * Backoffice entry with view type 2, holding the gift count shown in the description row.
 */
public class CountItem implements BackofficeItem {

    int count;

    /* Constructor */
    public CountItem(int giftsCount) {
        this.count = giftsCount;
    }

    @Override
    public int getViewType() {
        return 2;
    }


    public int getCount() {
        return this.count;
    }
}
