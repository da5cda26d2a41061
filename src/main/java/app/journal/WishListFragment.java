package app.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.mrt.another.R;

import java.util.ArrayList;

import adapters.WishAdapter;
import adapters.WishListener;

import app.charm.BrivoroDbHelper;
import app.charm.TodoDao;
import app.charm.Todo;
import app.charm.WishDao;
import app.charm.Wish;

import app.brivoro.PrefKey;

/**
 * A Journal : Wish list
 *
 */
public class WishListFragment extends Fragment {

    /**
     * Used as the key for both the argument and the saved-state entry, so either source restores
     * the same id.
     */
    private static final String ARG_APPWIDGET_ID = "appWidgetId";
    private WishListener listener;
    private WishAdapter adapter;
    /**
     * Stays 0 until onViewCreated reads it; saved state, when present, overrides the argument.
     */
    private int widgetId=0;

    public static WishListFragment newInstance(int appWidgetId) {
        WishListFragment fragment = new WishListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_APPWIDGET_ID, appWidgetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mywish_list, container, false);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, mirroring onAttach, which sets it.
        listener=null;

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_APPWIDGET_ID,widgetId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set the adapter
        if (getArguments() != null) {
            widgetId =getArguments().getInt(ARG_APPWIDGET_ID,0);
        }
        if (savedInstanceState != null) {
            widgetId =savedInstanceState.getInt(ARG_APPWIDGET_ID,0);
        }

        // Setup and the first load happen only when the inflated root view is itself a
        // RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A span count of 1 gives a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            // Starts with two empty lists; loadWishes fills both right after the adapter is
            // attached.
            adapter = new WishAdapter(new ArrayList<>(),new ArrayList<>(), listener);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops, the host is asked to refresh; every scroll step also
                    // passes its offsets to onTodoMove.
                    if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                        listener.onRefresh();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    listener.onTodoMove(dx, dy);
                }
            });
            loadWishes();
        }
    }

    private void loadWishes() {
        SQLiteOpenHelper dbHelper = new BrivoroDbHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        WishDao dao = new WishDao(db);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean safeMode = prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false);
        // The safe mode preference, false by default, is passed to the query along with the widget
        // id.
        ArrayList<Wish> list = dao.getIncompleteWishes(widgetId,safeMode);
        ArrayList<Integer> wishIds = new ArrayList<>();
        for (Wish wish : list) {
            wishIds.add(wish.getWishId());
        }

        TodoDao todoDao= new TodoDao(db);
        ArrayList<Todo> todoList= todoDao.findByWishIds(wishIds);
        todoDao.close();
        dao.close();
        dbHelper.close();
        // Both lists are swapped, and a full change notification redraws every row.
        adapter.replaceWishes(list);
        adapter.replaceTodos(todoList);
        adapter.notifyDataSetChanged();
    }
    public void updateWish(int wishId) {
        // The position is looked up before the database read; NO_POSITION means the wish is not
        // currently shown.
        int position = adapter.findWishPosition(wishId);
        SQLiteOpenHelper dbHelper = new BrivoroDbHelper(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        WishDao dao= new WishDao(db);
        Wish wish= dao.getWishById(wishId);
        TodoDao todoDao= new TodoDao(db);
        ArrayList<Todo> todoList= todoDao.findByWishId(wishId);
        todoDao.close();
        dao.close();
        todoDao.close();
        dbHelper.close();
        dao.close();
        dbHelper.close();
        if ((position!=RecyclerView.NO_POSITION)&&((wish==null)||wish.isCompleted())) {
            adapter.removeWish(position);
            adapter.replaceTodosOfWish(wishId,new ArrayList<>());
            adapter.notifyItemRemoved(position);
        }
        else if (position != RecyclerView.NO_POSITION) {
            adapter.setWish(position,wish);
            adapter.replaceTodosOfWish(wishId,todoList);
            adapter.notifyItemChanged(position);
        }
        else if (wish != null && !wish.isCompleted()){
            adapter.addWish(0,wish);
            adapter.replaceTodosOfWish(wishId,todoList);
            // When the insert leaves exactly one wish, the whole list is refreshed instead of
            // announcing a single inserted row.
            if (adapter.getWishCount()==1)
                adapter.notifyDataSetChanged();
            else
                adapter.notifyItemInserted(0);
        }
    }
    /**
     * Reloads everything from the database, the same way as the first load.
     */
    public void refresh() {
        loadWishes();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is handed to the adapter and receives the scroll callbacks, so it must
        // implement WishListener.
        if (context instanceof WishListener) {
            listener = (WishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }
}
