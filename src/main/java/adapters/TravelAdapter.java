/*
 * Shows FoxSceneBuilder entries as rows with a thumbnail and a formatted date, and uses a separate
 * empty layout as the single row while there are none. The adapter owns its list, which starts
 * empty. addTravels appends to the list and notifies the view, treating the placeholder row as the
 * first new row. A tap on a row goes through dispatchClick to the listener, with the entry's
 * created time and place.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import app.charm.FoxSceneBuilder;

public class TravelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no travels
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    private TravelClickListener listener;
    /**
     * Owned by the adapter and only grown by addTravels; nothing in this class removes entries.
     */
    private ArrayList<FoxSceneBuilder> travels = new ArrayList<>();

    /**
     * The listener must be set before any row is tapped, since it is called without a null check.
     */
    private void dispatchClick(FoxSceneBuilder travel, View view) {

        listener.onTravelClick(view, travel.getCreatedTime(), travel.getPlace());
    }


    public void addTravels(ArrayList<FoxSceneBuilder> travels) {
        if (travels == null) {
            return;
        }

        // The new rows follow the old ones. A placeholder row (count 1 while empty) becomes the
        // first new row, so it is changed and the rest are inserted after it.
        int pos = getItemCount();
        boolean wasEmpty = this.travels.isEmpty();

        this.travels.addAll(travels);

        // Example: from empty, adding 2 gives pos 1 and a count of 2, so row 1 is inserted and row
        // 0 changed; with 4 present, adding 2 inserts rows 4 and 5.
        notifyItemRangeInserted(pos, getItemCount() - pos);
        if (wasEmpty) notifyItemChanged(0);
    }

    public TravelAdapter() {

    }

    public void setListener(TravelClickListener listener) {
        this.listener = listener;
    }

    public interface TravelClickListener {

        void onTravelClick(View view, long createdTime, String place);
    }


    @Override
    public int getItemCount() {
        int cnt = this.travels.size();
        return cnt>0? cnt : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.travels.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof TravelViewHolder)) return;

        TravelViewHolder travelHolder = (TravelViewHolder) holder;

        FoxSceneBuilder travel = this.travels.get(position);

        // The date shown comes from the last used time, while a click reports the created time.
        travelHolder.createdAtView.setText(travelHolder.layout.getContext().getString(R.string.format_date ,travel.getLastUsedTime()));
        // The thumbnail is set on every bind, so a reused row always takes what getBitmap returns
        // for the new entry.
        travelHolder.thumbnailView.setImageBitmap(travel.getBitmap());

        // The lambda holds this row's entry, so the click reports the entry bound most recently.
        travelHolder.layout.setOnClickListener((v) -> dispatchClick(travel, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == ITEM_VIEW_TYPE_EMPTY){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_travel, parent, false);
            return new EmptyViewHolder(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travels, parent, false);
            return new TravelViewHolder(v);
        }
    }

    static class TravelViewHolder extends RecyclerView.ViewHolder  {

        ConstraintLayout layout;
        TextView createdAtView;
        ImageView thumbnailView;

        TravelViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);
            createdAtView = view.findViewById(R.id.created_at);
            thumbnailView = view.findViewById(R.id.thumbnail);
        }
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {


        EmptyViewHolder(View view) {
            super(view);

        }
    }
}
