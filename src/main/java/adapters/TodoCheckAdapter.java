package adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import app.charm.Todo;

public class TodoCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no todos
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    private ArrayList<Todo> todos;

    private WishListener listener;


    /**
     * Package-private, so only code in this package, such as WishAdapter, can create it.
     */
    TodoCheckAdapter(ArrayList<Todo> todos, WishListener listener) {
        this.todos = todos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int cnt = this.todos.size();
        // Reports one row for an empty list so the placeholder can show.
        return cnt>0? cnt : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.todos.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof TodoViewHolder)) return;

        TodoViewHolder todoHolder = (TodoViewHolder) holder;

        Todo todo = this.todos.get(position);

        // Captured when the holder was made, before any bind set a colour, so unchecking and
        // open todos on a reused row get it back.
        ColorStateList defaultColor = todoHolder.defaultColor;


        if (todo.isDone()) {
            todoHolder.checkView.setImageResource(R.drawable.ic_check_active_24dp);
            todoHolder.contentView.setTextColor(Color.LTGRAY);
        } else {
            todoHolder.checkView.setImageResource(R.drawable.ic_check_inactive_24dp);
            todoHolder.contentView.setTextColor(defaultColor);
        }




        todoHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the icon does nothing when tapped.
                if (listener == null) return;

                boolean nextstatus = !todo.isDone();

                if(listener.onTodoCheck(todo.getId(), nextstatus)) {
                    todo.setDone(nextstatus);
                    // Writes the same object back at the holder's current adapter position.
                    todos.set(holder.getAdapterPosition(), todo);
                    todoHolder.checkView.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.done));
                    // Cleared before the new resource is set so the icon is redrawn.
                    todoHolder.checkView.setImageDrawable(null);

                    if (todo.isDone()) {
                        todoHolder.checkView.setImageResource(R.drawable.ic_check_active_24dp);
                        //文字の色を変える
                        todoHolder.contentView.setTextColor(Color.LTGRAY);
                    } else {
                        todoHolder.checkView.setImageResource(R.drawable.ic_check_inactive_24dp);
                        todoHolder.contentView.setTextColor(defaultColor);
                    }
                }

            }
        });


        todoHolder.contentView.setText(todo.getContent());

    }


    static class TodoViewHolder extends RecyclerView.ViewHolder {

        ImageView checkView;

        TextView contentView;

        ColorStateList defaultColor;


        TodoViewHolder(View itemView) {

            super(itemView);

            contentView = itemView.findViewById(R.id.content);
            defaultColor = contentView.getTextColors();
            checkView = itemView.findViewById(R.id.action_check);

        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == ITEM_VIEW_TYPE_EMPTY){
            // The placeholder uses item_text_empty and has no views to fill.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_empty, parent, false);
            return new EmptyViewHolder(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false);
            return new TodoViewHolder(v);
        }

    }
}
