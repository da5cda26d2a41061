package adapters;

/**
 * One entry of the item shop list. The view type tells BackofficeAdapter which layout and holder
 * to use: 0 gift item, 1 title, 2 count description.
 */
public interface BackofficeItem {
    int getViewType();
}
