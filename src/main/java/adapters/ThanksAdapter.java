/*
 * Lists Thank entries in a RecyclerView and keeps the view in step as entries are appended,
 * prepended, removed or replaced, with one placeholder row while the list is empty. Each mutator
 * first edits the thanks list and then sends the matching notify calls. A move between empty and
 * non-empty is reported as a change of row 0 rather than an insert or removal, because the
 * placeholder already fills that row. Rows show a message and a creation date, and their check
 * button reports the entry's id and message to the listener given to setListener.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import app.charm.Thank;

public class ThanksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no thanks
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    /**
     * Must be set before any check button is tapped, since the click handler calls it without a
     * null check.
     */
    private ThanksClickListener listener;
    /**
     * Kept as the caller's own list and changed in place by the add and remove methods, so the
     * caller sees every change.
     */
    private ArrayList<Thank> thanks;


    public ThanksAdapter(ArrayList<Thank> thanks) {
        this.thanks = thanks;
    }

    public void setListener(ThanksClickListener listener) {
        this.listener = listener;
    }

    public interface ThanksClickListener {

        void onThanksClick(View view, Integer id, String message);
    }

    public void addThanks(ArrayList<Thank> thanks) {
        if (thanks == null) {
            return;
        }

        // The new rows follow the old ones. A placeholder row (count 1 while empty) becomes the
        // first new row, so it is changed and the rest are inserted after it.
        int pos = getItemCount();
        boolean wasEmpty = this.thanks.isEmpty();

        this.thanks.addAll(thanks);

        // Example: with 2 entries and 3 added, pos is 2 and rows 2 to 4 are inserted; from empty
        // with 3 added, pos is 1, rows 1 and 2 are inserted and row 0 is changed.
        notifyItemRangeInserted(pos, getItemCount() - pos);
        if (wasEmpty) notifyItemChanged(0);
    }

    /**
     * Linear scan by id; returns the index of the first match, or -1 when none match.
     */
    public int findThanksPosition(int thanksid) {

        for (int i = 0; i < thanks.size(); i++) {
            if (thanks.get(i).getId() == thanksid) {
                return i;
            }
        }
        return -1;
    }

    public void prependThanks(Thank thank) {
        if (thank == null) {
            return;
        }

        int pos = 0;
        boolean wasEmpty = this.thanks.isEmpty();

        this.thanks.add(pos, thank);

        // On an empty list the new entry takes the placeholder row's place.
        if (wasEmpty) notifyItemChanged(pos); else notifyItemInserted(pos);
        // Every row after the new one has moved down one place, so those rows are rebound.
        notifyItemRangeChanged(pos + 1, this.thanks.size());
    }

    public void removeThanks(int thanksid) {

        // Removes only the first entry with this id, because the loop breaks right after it.
        for (int i = 0 ; i < thanks.size(); i ++) {
            if (thanks.get(i).getId() == thanksid) {
                thanks.remove(i);
                // The last entry gives its row to the placeholder.
                if (thanks.isEmpty()) notifyItemChanged(i); else notifyItemRemoved(i);
                // The rows from i onward have moved up one place, so they are rebound.
                notifyItemRangeChanged(i, getItemCount());
                break;
            }
        }
    }

    public void updateThanks(int thanksId, Thank thank) {
        if (thank == null) {
            return;
        }

        for (int i = 0 ; i < thanks.size(); i ++) {
            // thanksId is matched against each entry's id and is not used as a list index.
            if (thanks.get(i).getId() == thanksId) {
                thanks.set(i, thank);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        int cnt = this.thanks.size();
        return cnt>0? cnt : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.thanks.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof ThanksViewHolder)) return;

        ThanksViewHolder thanksHolder = (ThanksViewHolder) holder;

        Thank thank = this.thanks.get(position);

        thanksHolder.goodThingsView.setText(thank.getMessage());
        thanksHolder.datetimeView.setText(thank.getCreatedDate());


        // A new listener is set on every bind so that it holds this row's Thank, not the one the
        // reused holder showed before.
        thanksHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onThanksClick(v, thank.getId(), thank.getMessage());

            }
        });

        // Restores visibility in case the reused row's layout was hidden.
        if (thanksHolder.layout.getVisibility() != View.VISIBLE) {
            thanksHolder.layout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Only the empty type gets the placeholder layout; every other type is a thanks row.
        if (viewType == ITEM_VIEW_TYPE_EMPTY){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thanks, parent, false);
            return new ThanksViewHolder(v);
        }
    }


    static class ThanksViewHolder extends RecyclerView.ViewHolder {


        final TextView goodThingsView;
        final TextView datetimeView;
        final Button checkButton;
        final CoordinatorLayout layout;


        ThanksViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.layout);

            checkButton = view.findViewById(R.id.action_check);

            goodThingsView = view.findViewById(R.id.good_things);
            datetimeView = view.findViewById(R.id.datetime);

        }
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {


        EmptyViewHolder(View view) {
            super(view);

        }
    }
}
