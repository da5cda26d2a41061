package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import app.charm.Todo;

public class TodoEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no todos
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    private ArrayList<Todo> todos;
    /**
     * Must be set through setListener before any row is tapped, since the click handlers call it
     * without a null check.
     */
    private TodoEditListener listener;

    public TodoEditAdapter(ArrayList<Todo> todos) {

        this.todos = todos;
    }

    public interface TodoEditListener{

        void onTodoEdit(View view, int todoId, String content);

        void onTodoDelete(View view, int todoId);
    }

    /**
     * Empties and refills the list object the constructor got instead of swapping the reference,
     * so anyone else holding that list sees the new contents.
     */
    public void replaceTodos(ArrayList<Todo> todos) {

        this.todos.clear();
        this.todos.addAll(todos);
    }

    @Override
    public int getItemCount() {
        int cnt = this.todos.size();
        // An empty list still counts as one row so the placeholder shows.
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

        // The placeholder holder has no item to bind.
        if (!(holder instanceof TodoEditViewHolder)) return;

        TodoEditViewHolder viewHolder = (TodoEditViewHolder) holder;

        Todo todo = this.todos.get(position);

        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTodoEdit(v, todo.getId(), todo.getContent());
            }
        });
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTodoEdit(v, todo.getId(), todo.getContent());
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onTodoDelete(v, todo.getId());
            }
        });

        viewHolder.contentView.setText(todo.getContent());

    }


    static class TodoEditViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        ImageView editButton;
        ImageButton deleteButton;

        TodoEditViewHolder(View itemView) {

            super(itemView);

            contentView = itemView.findViewById(R.id.content);
            deleteButton = itemView.findViewById(R.id.action_delete);
            editButton = itemView.findViewById(R.id.action_edit);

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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_empty, parent, false);
            return new EmptyViewHolder(v);
        } else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_edit, parent, false);
            return new TodoEditViewHolder(v);
        }

    }

    public int findTodoPosition(int id) {

        for (int i = 0; i < todos.size(); i++) {
            if (todos.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(TodoEditListener listener) {
        this.listener = listener;
    }

}
