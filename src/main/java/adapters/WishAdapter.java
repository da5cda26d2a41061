package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.charm.Todo;
import app.charm.Wish;

public class WishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type of the placeholder shown when there are no wishes
    private static final int ITEM_VIEW_TYPE_EMPTY = 10;

    /**
     * The references never change; only the contents do, and the caller's lists change along with
     * them.
     */
    private final List<Wish> wishes;
    private final List<Todo> todos;
    private final WishListener listener;

    public WishAdapter(List<Wish> wishes, List<Todo> todos, WishListener listener) {

        this.listener = listener;
        this.wishes = wishes;
        this.todos = todos;
    }


    /**
     * Inserts at idx and shifts later wishes down; idx must lie between 0 and the current size.
     */
    public void addWish(int idx, Wish w) {

        wishes.add(idx, w);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate ids the highest index wins;
     * the result is -1 when none match.
     */
    public int findWishPosition(int wishId) {

        int pos = -1;
        for (int i = 0; i < wishes.size(); i++) {

            Wish w = wishes.get(i);
            if (w.getWishId() == wishId){
                pos = i;
            }
        }
        return pos;
    }

    public int getWishCount() {
        return wishes.size();
    }

    public void replaceTodos(List<Todo> todos) {

        this.todos.clear();
        this.todos.addAll(todos);
    }
    public void removeWish(int pos) {

        wishes.remove(pos);
    }

    public void replaceTodosOfWish(int wishId, List<Todo> todos) {

        //delete todo which wishId == wishId
        Iterator<Todo> it = this.todos.iterator();
        while (it.hasNext()) {

            Todo t = it.next();
            if (t.getWishId() == wishId) {
                it.remove();
            }
        }

        //add it
        this.todos.addAll(todos);
    }

    public void replaceWishes(List<Wish> wishes) {

        this.wishes.clear();
        this.wishes.addAll(wishes);
    }

    public void setWish(int pos, Wish wish) {
        this.wishes.set(pos, wish);
    }

    @Override
    public int getItemCount() {

        // An empty list counts as one row so the placeholder can show.
        int cnt = wishes.size();
        return cnt > 0 ? cnt : 1;
    }


    public int getItemViewType(int position) {

        if (wishes.size() == 0) {
            return ITEM_VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof WishViewHolder)) return;

        WishViewHolder wishHolder = (WishViewHolder)holder;

        // The wish id is stored on the button so a tap reports the id of the wish bound most
        // recently to this holder.
        wishHolder.checkButton.setTag(wishes.get(position).getWishId());

        wishHolder.wish = wishes.get(position);

        wishHolder.messageView.setText(wishes.get(position).getMessage());
        wishHolder.completedView.setText(wishes.get(position).getCompletedMessage());

        //show as completedAt or targetAt
        if (wishes.get(position).isCompleted() && wishes.get(position).getCompletedAt() > 0) {

            // A new SimpleDateFormat is made on each bind, and completedAt is formatted as epoch
            // milliseconds into year/month/day in the default locale.
            wishHolder.dateView.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(wishes.get(position).getCompletedAt()));
        }
        else if (wishes.get(position).getTargetAt() <= 0) {
            // With no usable completion date and a target of zero or less, the date text is left
            // empty.
            wishHolder.dateView.setText("");
        }
        else {
            wishHolder.dateView.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(wishes.get(position).getTargetAt()));
        }

        wishHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener == null) return;

                listener.onWishCheck((int)wishHolder.checkButton.getTag());
            }
        });

        wishHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener == null) return;

                // Shares the text currently shown on the card rather than reading the list again.
                listener.onWishShare(wishHolder.messageView.getText().toString());
            }
        });


        //show item according to completed status

        if (wishes.get(position).isCompleted() && !wishes.get(position).getCompletedMessage().trim().equals("")) {
            // The completion message shows only for completed wishes whose message is not blank
            // after trimming.
            wishHolder.completedView.setVisibility(View.VISIBLE);
        }else {
            wishHolder.completedView.setVisibility(View.GONE);
        }

        // The date view is hidden only when both dates are zero or less.
        if (wishes.get(position).getTargetAt() <= 0 && wishes.get(position).getCompletedAt() <= 0l) {
            wishHolder.dateView.setVisibility(View.GONE);
        }else {
            wishHolder.dateView.setVisibility(View.VISIBLE);
        }

        if (!wishes.get(position).isCompleted()) {


            ArrayList<Todo> wishTodos = new ArrayList<>();
            for (Todo t : todos) {
                if (t.getWishId() == wishes.get(position).getWishId()) {
                    wishTodos.add(t);
                }
            }

            if (wishTodos.size() == 0) {
                wishHolder.todoesContainer.setVisibility(View.GONE);
            }else {
                wishHolder.todoesContainer.setVisibility(View.VISIBLE);
            }

            wishHolder.todoList.setLayoutManager(new GridLayoutManager(wishHolder.dateView.getContext(), 1));
            TodoCheckAdapter todoCheck = new TodoCheckAdapter(wishTodos, listener);
            wishHolder.todoList.setAdapter(todoCheck);
            wishHolder.todoList.setVisibility(View.VISIBLE);


            wishHolder.shareButton.setVisibility(View.GONE);

        }else {
            wishHolder.todoList.setVisibility(View.GONE);
            wishHolder.todoesContainer.setVisibility(View.GONE);

            wishHolder.shareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == ITEM_VIEW_TYPE_EMPTY){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(v);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mywish, parent, false);
            return new WishViewHolder(v);
        }
    }

    public class WishViewHolder extends RecyclerView.ViewHolder {

        final TextView dateView;
        final TextView messageView;
        final TextView completedView;
        final Button checkButton;
        /**
         * Set on every bind to the wish shown; nothing in this class reads it back.
         */
        Wish wish;
        final RecyclerView todoList;
        final Button shareButton;
        final LinearLayout todoesContainer;


        WishViewHolder(View view) {
            super(view);

            dateView = view.findViewById(R.id.wishDate);
            messageView = view.findViewById(R.id.wishMessage);
            completedView = view.findViewById(R.id.wishCompletedMessage);
            checkButton = view.findViewById(R.id.action_check);

            todoesContainer = view.findViewById(R.id.todoes);
            todoList = view.findViewById(R.id.todo);

            shareButton = view.findViewById(R.id.action_share);
        }




    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }
}
