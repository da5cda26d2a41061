/*
 * Shows ListItem rows in a RecyclerView, with one placeholder row from item_empty while the list
 * is empty. Each bound row gets its item's title, and in placeholder mode a fixed drawable
 * replaces its image. A selected item plays the fade_hitogata animation and its row becomes GONE
 * when the animation ends. An unselected item has any animation cleared and its row made visible
 * again, because holders are reused. setItems and enablePlaceholder only change fields, so callers
 * must notify the adapter afterwards.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import app.calendar.ListItem;

public class CeremonyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no items
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    /**
     * Once enabled it stays on; nothing in this class turns it off.
     */
    private boolean placeholderMode = false;

    private ArrayList<ListItem> items;

    public CeremonyAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    public void setItems(ArrayList<ListItem> newItems) {
        this.items = newItems;
    }

    public void enablePlaceholder() {

        this.placeholderMode = true;

    }

    @Override
    public int getItemCount() {
        int cnt = this.items.size();
        // An empty list still reports one row so the placeholder can show: 0 items give 1, and 3
        // items give 3.
        return cnt>0? cnt : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's timestamp; RecyclerView uses it only when stable ids are
        // turned on.
        return items.get(position).getTimestamp();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an empty list yields the placeholder type; otherwise the default type is returned,
        // and onCreateViewHolder treats any type but the empty one as an item row.
        if (this.items.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout parentLayout;
        TextView textView;
        ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }



    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The placeholder holder has nothing to bind, and its position 0 has no item to read.
        if (!(holder instanceof ItemViewHolder)) return;

        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        ListItem item = this.items.get(position);

        itemHolder.textView.setText(item.getTitle());

        if (this.placeholderMode) {
            // Cleared first so the fixed drawable replaces whatever image the reused row showed
            // before.
            itemHolder.imageView.setImageDrawable(null);
            itemHolder.imageView.setImageResource(R.drawable.hasunoha);
        }

        if (this.items.get(position).isSelected()) {
            //黒い浄め人形と物を消す

            Animation animation = AnimationUtils.loadAnimation(itemHolder.parentLayout.getContext(), R.anim.fade_hitogata);
            View row = itemHolder.parentLayout;
            // GONE is set only when the fade ends, so the row stays visible while the animation
            // plays.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    row.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            itemHolder.parentLayout.startAnimation(animation);
        } else {
            // A reused row may still hold the finished fade and GONE of the item it showed before.
            itemHolder.parentLayout.clearAnimation();
            itemHolder.parentLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (viewType == ITEM_VIEW_TYPE_EMPTY) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            TextView errorView = v.findViewById(R.id.textView3);
            // The placeholder's text view is blanked, so the empty row shows no message.
            errorView.setText("");
            return new EmptyViewHolder(v);
        } else {
            v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_purification_ceremony, parent, false);
            return new ItemViewHolder(v);
        }


    }
}
