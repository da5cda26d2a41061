/*
 * Lists charms in a RecyclerView with image, title, an "x"-prefixed count and a warning icon, or
 * shows one placeholder row when the list is empty. getItemCount and getItemViewType together
 * switch to that placeholder with view type 10, and onCreateViewHolder inflates the empty layout
 * for it. Tapping a charm row passes its image id to the OnCharmClickListener, which must be set
 * before any click.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.BitmapLoader;
import app.charm.Charm;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

public class CharmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;
    private ArrayList<Charm> charms;

    private OnCharmClickListener listener;

    /** Constructor */
    public CharmsAdapter(ArrayList<Charm> list) {
        this.charms = list;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder has a position to fill.
        return charms.size() > 0 ? charms.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 10 marks the placeholder; otherwise the default type 0 gives a normal charm row.
        if (charms.size() == 0) return 10;
        else return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CharmHolder) {
            CharmHolder charmHolder = (CharmHolder) holder;
            // Captured as final so the click handler reports this row's charm even after the
            // holder is rebound.
            final Charm charm = charms.get(position);
            charmHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCharmClick(view, charm.getImageId());
                }
            });

            // Only a positive resource id replaces the image; the old bitmap is cleared before a
            // 150x150 sampled decode.
            if (charms.get(position).getDrawableId(context) > 0) {
                charmHolder.image.setImageDrawable(null);
                charmHolder.image.setImageBitmap(null);
                charmHolder.image.setImageBitmap(BitmapLoader.decodeSampledResource(context.getResources(),
                        charms.get(position).getDrawableId(context), 150, 150));
            }

            // The warning shows only when exactly one charm is left and it expires within seven
            // days (86400000 ms per day times 7 is 604800000 ms, which fits in an int). For
            // example, count 1 expiring in 3 days shows it, while count 2 hides it whatever the
            // expiry.
            charmHolder.report.setVisibility(
                    (charms.get(position).getCount() == 1 && charms.get(position).getExpireAt() <
                            (System.currentTimeMillis() + (86400000 * 7))) ?
                            View.VISIBLE : View.GONE
            );

            charmHolder.name.setText(charms.get(position).getTitle(context));

            // A count of 4 displays as "x4".
            String stringCount = "x" + charms.get(position).getCount();
            charmHolder.counter.setText(stringCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The placeholder path returns before context is set, which is fine because EmptyHolder
        // binds nothing.
        if (viewType == 10) {
            v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_charm_empty, parent, false);
            return new EmptyHolder(v);
        }

        // Used when binding to resolve drawable ids and titles.
        context = parent.getContext();
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charms, parent, false);
        return new CharmHolder(v);
    }

    /**
     * Replaces the list reference without refreshing; an empty list switches the adapter to the
     * placeholder row.
     */
    public void setCharms(ArrayList<Charm> list) {
        this.charms = list;
    }

    public void setListener(OnCharmClickListener listener) {
        this.listener = listener;
    }


    static class CharmHolder extends RecyclerView.ViewHolder  {

        ConstraintLayout layout;
        ImageView image;
        TextView name;
        TextView counter;
        ImageView report;

        CharmHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.layout);
            this.image = itemView.findViewById(R.id.image);
            this.name = itemView.findViewById(R.id.name);
            this.counter = itemView.findViewById(R.id.counter);
            this.report = itemView.findViewById(R.id.report);
        }
    }

    /**
     * Holds the placeholder layout only; onBindViewHolder skips it.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCharmClickListener {
        void onCharmClick(View view, String id);
    }
}
