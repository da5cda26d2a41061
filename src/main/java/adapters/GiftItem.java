/*
 * Backoffice entry pairing a RoomItem with its ItemKind; view type 0 makes the adapter draw it as
 * a clickable item card.
 */
package adapters;

import app.charm.RoomItem;

public class GiftItem implements BackofficeItem {

    RoomItem gift;
    /**
     * Passed unchanged to the adapter's click listener.
     */
    ItemKind category;

    /**
     * Constructor
     */
    public GiftItem(RoomItem gift, ItemKind category) {
        this.gift = gift;
        this.category = category;
    }

    /**
     * Class Methods
     **/
    @Override
    public int getViewType() {
        return 0;
    }

    public RoomItem getGift() {
        return this.gift;
    }
}
