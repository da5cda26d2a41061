/*
 * Lists diary formats in a RecyclerView, one row per format with a title, a description and a
 * button. onCreateViewHolder always builds a FormatHolder for its single view type. Pressing a
 * row's button passes that row's DiaryFormat to the OnFormatClickListener set through setListener.
 * The listener is read at click time, so it may be set after binding but before the first press.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.charm.DiaryFormat;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

public class DiaryFormatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DiaryFormat> formats;

    private DiaryFormatAdapter.OnFormatClickListener listener;

    /** Constructor */
    public DiaryFormatAdapter(Context context, ArrayList<DiaryFormat> list) {
        this.context = context;
        this.formats = list;
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default type, matching the single layout inflated below.
        return super.getItemViewType(position);
    }

    /**
     * Throws if no listener has been set when the button is pressed.
     */
    private void onItemClicked(DiaryFormat format, View view) {
        this.listener.onFormatClick(view, format);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FormatHolder.
        FormatHolder formatHolder = (FormatHolder) holder;
        final DiaryFormat format = formats.get(position);

        formatHolder.title.setText(format.getTitle());
        formatHolder.description.setText(format.getDescription());
        // Only the button is clickable; the lambda captures this row's format so reuse cannot mix
        // rows.
        formatHolder.button.setOnClickListener(view -> onItemClicked(format, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_format, parent, false);
        return new FormatHolder(v);
    }

    public void setListener(DiaryFormatAdapter.OnFormatClickListener listener) {
        this.listener = listener;
    }


    static class FormatHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        Button button;

        FormatHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.description = itemView.findViewById(R.id.description);
            this.button = itemView.findViewById(R.id.button);
        }
    }

    public interface OnFormatClickListener {
        void onFormatClick(View view, DiaryFormat entity);
    }
}
