/*
 * Shows a mixed backoffice list in a RecyclerView: each entry's getViewType picks the row kind (0
 * gift item card, 1 title header, 2 count description), and onCreateViewHolder inflates the
 * matching layout and holder. Binding a gift card dims it or draws a green border from its flipped
 * state, whether its type is a gift type, and a charm count read from default shared preferences.
 * It then shows placed and badge markers. Clicks go to the registered OnItemClickListener.
 * setItems must run before the list is laid out, and setListener before any card is clicked.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.BitmapLoader;
import app.charm.RoomItem;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

public class BackofficeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned from the parent in onCreateViewHolder, so binding relies on at least one holder
     * having been created first.
     */
    private Context context = null;
    private ArrayList<BackofficeItem> items;
    private OnItemClickListener listener;
    /**
     * Default shared preferences, also refreshed on each holder creation; read during binding for
     * the charm count.
     */
    private SharedPreferences preferences;


    @Override
    public int getItemCount() {
        // Throws if setItems has not been called yet, since items is still null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type must be 0, 1 or 2, otherwise onCreateViewHolder throws.
        return items.get(position).getViewType();
    }

    /**
     * Placed state is computed at click time, not bind time, and is passed as the listener's
     * isWardrobeStatus argument.
     */
    private void onItemClicked(RoomItem item, GiftItem giftItem, View view) {
        this.listener.onItemClick(view, item.getType(), giftItem.category, item.isFlipped(),
                item.isPlaced(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            boolean specialGift;
            boolean limitedTime;

            // ItemHolder is only created for view type 0, which GiftItem reports, so this cast
            // relies on no other entry type returning 0.
            GiftItem giftItem = (GiftItem) items.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;

            RoomItem item = giftItem.getGift();
            itemHolder.card.setOnClickListener(view -> onItemClicked(item, giftItem, view));

            // The image is replaced only when a positive resource id exists; clearing drawable and
            // bitmap first drops the old image before decoding a 150x150 sampled one.
            if (item.getDrawableId(context) > 0) {
                itemHolder.image.setImageDrawable(null);
                itemHolder.image.setImageBitmap(null);
                itemHolder.image.setImageBitmap(BitmapLoader.decodeSampledResource(context.getResources(),
                        item.getDrawableId(context), 150, 150));
            }

            // Disable ITEMS
            boolean isFlipped = item.isFlipped();
            boolean isGift = RoomItem.isGiftItem(item.getType());

            // With c as the stored charm count (default 0), the card is dimmed for a flipped gift,
            // for an unflipped non-gift when c < 3, and for an unflipped gift when c < 1. The
            // border below is the opposite for unflipped items only: an unflipped non-gift with c
            // = 2 is dimmed with no border, and with c = 3 it is bright and bordered. A flipped
            // non-gift is neither dimmed nor bordered.
            if ((isFlipped && isGift) ||
                    (!isGift && !isFlipped && preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) < 3) ||
                    (isGift && !isFlipped && preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) < 1)) {
                itemHolder.image.setAlpha(0.5F);
                itemHolder.image.setBackgroundResource(R.color.bo_item_background_disable_get);
            } else {
                // A reused holder may still be dimmed from the item it showed before.
                itemHolder.image.setAlpha(1.0F);
                itemHolder.image.setBackgroundResource(0);
            }

            // Clickable Green Border
            if ((!isGift && !isFlipped && preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) >= 3) ||
                    (isGift && !isFlipped && preferences.getInt(PrefKey.FOX_GIVE_CHARM_COUNT.getKey(), 0) >= 1))
                itemHolder.border.setVisibility(View.VISIBLE);
            else
                itemHolder.border.setVisibility(View.GONE);

            // Item Placed Icon
            itemHolder.stateIcon.setVisibility((item.isPlaced(context) ||
                    item.isLastEaten(context)) ? View.VISIBLE : View.GONE
            );

            // Special items
            specialGift = "bo_gift_item_travel_ticket".equals(item.getType()); // Badge for travel ticket
            // Matches the exact show-flower type, or any type containing the sweet prefix.
            limitedTime = "bo_gift_item_show_flower".equals(item.getType()) ||
                    item.getType().contains("bo_gift_item_sweet_"); // Badge for limited time

            // Only gift types show a badge, although the text and background below are set for any
            // matching type.
            itemHolder.badge.setVisibility(
                    (isGift && (specialGift || limitedTime)) ?
                            View.VISIBLE : View.GONE);

            // The travel ticket type cannot also contain the sweet prefix, so at most one of these
            // two blocks runs.
            if (specialGift) { // Show "recommended" badge for travel ticket
                itemHolder.badge.setBackgroundResource(R.drawable.shape_badge_recommend);
                itemHolder.badge.setText(R.string.recommend_badge);
            }
            if (limitedTime) { // Show "limited time" badge for flower and dessert
                itemHolder.badge.setBackgroundResource(R.drawable.shape_badge_limited);
                itemHolder.badge.setText(R.string.limited_badge);
            }
        } else if (holder instanceof HeaderHolder) {
            // View type 1 belongs to TitleItem, so this row shows its stored name.
            TitleItem titleItem = (TitleItem) items.get(position);
            ((HeaderHolder) holder).title.setText(titleItem.getName());
        } else if (holder instanceof DescriptionHolder) {
            // View type 2 belongs to CountItem; its count fills the formatted description string.
            CountItem countItem = (CountItem) items.get(position);
            ((DescriptionHolder) holder).description.setText(context.getString(R.string.backoffice_item_description, countItem.getCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inner assignment also sets the adapter's context, so both fields follow the latest
        // parent.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                context = parent.getContext());
        // Each type number must match the getViewType value of the entry class it serves.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backoffice_header, parent, false);
            return new HeaderHolder(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backoffice_items, parent, false);
            return new ItemHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backoffice_description, parent, false);
            return new DescriptionHolder(v);
        }

        // Any other view type fails immediately here rather than producing an unbound row.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    /**
     * Keeps a reference to the caller's list; changes to it appear only after the adapter is told
     * to refresh.
     */
    public void setItems(ArrayList<BackofficeItem> items) {
        this.items = items;
    }

    public void setListener(BackofficeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }


    static class HeaderHolder extends RecyclerView.ViewHolder {

        TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        View border;
        ImageView image;
        CardView card;
        ImageView stateIcon;
        TextView badge;

        ItemHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(R.id.layout);
            this.border = itemView.findViewById(R.id.enabledBorder);
            this.stateIcon = itemView.findViewById(R.id.isPut);
            this.image = itemView.findViewById(R.id.image);
            // One badge view serves both the recommended and limited-time badges.
            this.badge = itemView.findViewById(R.id.recommend_badge);
        }
    }

    static class DescriptionHolder extends RecyclerView.ViewHolder {

        TextView description;

        DescriptionHolder(View itemView) {
            super(itemView);
            this.description = itemView.findViewById(R.id.itemDescription);
        }
    }

    public interface OnItemClickListener {
        /**
         * item is the RoomItem's type string, and isWardrobeStatus carries RoomItem.isPlaced at
         * click time.
         */
        void onItemClick(View view, String item, ItemKind category, boolean isFlippedStatus, boolean isWardrobeStatus);
    }
}
