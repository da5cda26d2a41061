/*
 * Shows count identical bell images in a RecyclerView and makes only the last one pulse; the
 * context used to load the animation is captured when a holder is created.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

public class BellsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context = null;

    /**
     * Also the number of rows; a null count would fail when unboxed in getItemCount.
     */
    private Integer count;


    public BellsAdapter(Integer count) {
        this.count = count;
    }

    /**
     * Does not refresh the list by itself; a notify call is needed for the new count to show.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BellHolder) {
            // With count 3, position 2 pulses. Other positions clear their animation because a
            // reused holder may still be pulsing from when it was last.
            if (position == count - 1) {
                ((BellHolder) holder).image.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.pulse));
            } else {
                ((BellHolder) holder).image.clearAnimation();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bells, parent, false);
        // Saved for onBindViewHolder, which needs it to load the pulse animation.
        context = parent.getContext();
        return new BellHolder(v);
    }


    static class BellHolder extends RecyclerView.ViewHolder {

        ImageView image;

        BellHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
        }
    }
}
