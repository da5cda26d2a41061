package app.journal;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.WishAdapter;
import adapters.WishListener;

import app.charm.BrivoroDbHelper;
import app.charm.Todo;
import app.charm.TodoDao;
import app.charm.Wish;
import app.charm.WishDao;

import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;

public class CompletedWishListFragment extends Fragment {
    private WishListener listener;
    private WishAdapter adapter;
    private int widgetId = 0;

    private void loadWishes() {
        BrivoroDbHelper brivoroDbHelper = new BrivoroDbHelper(getContext());
        SQLiteDatabase db = brivoroDbHelper.getReadableDatabase();
        WishDao wishDao = new WishDao(db);
        // The safe-mode preference is false when it was never set and is passed to the query along
        // with widgetId.
        boolean safeMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(PrefKey.SAFEMODE.getKey(), false);
        ArrayList<Wish> wishes = wishDao.getCompletedWishes(widgetId, safeMode);
        ArrayList<Integer> wishIds = new ArrayList<>();
        for (Wish wish : wishes) {
            wishIds.add(wish.getWishId());
        }
        TodoDao todoDao = new TodoDao(db);
        // When there are no wishes, an empty id list is passed.
        ArrayList<Todo> todos = todoDao.findByWishIds(wishIds);
        wishDao.close();
        todoDao.close();
        brivoroDbHelper.close();
        // The lists are plain ArrayLists already read, so the database is closed before the
        // adapter uses them.
        adapter.replaceWishes(wishes);
        adapter.replaceTodos(todos);
        // Both lists were replaced wholesale, so every row is redrawn rather than notified one by
        // one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mywish_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener drops the reference to the host taken in onAttach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Saved under the same key as the argument, so the saved-state read in onViewCreated
        // restores it after recreation.
        super.onSaveInstanceState(out);
        // Save widgetId
        out.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing key gives INVALID_APPWIDGET_ID. Saved state below overrides the argument.
        if (getArguments() != null) {
            widgetId = getArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (savedInstanceState != null) {
            widgetId = savedInstanceState.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // The adapter is only created when the root view is a RecyclerView. Otherwise adapter
        // stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // A span count of 1 makes the grid a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            // The adapter starts empty and loadWishes fills it below. listener is already set here
            // because onAttach runs before onViewCreated.
            adapter = new WishAdapter(new ArrayList<>(), new ArrayList<>(), listener);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Refresh only once scrolling has settled; onScrolled below forwards every
                    // scroll delta as it happens.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

    // TODO価値向上の即時反映
    public void updateWish(int wishId) {
        // A position of -1 means the wish is not currently shown.
        int position = adapter.findWishPosition(wishId);
        // The position was looked up in the adapter's current list before the wish is read again.
        BrivoroDbHelper brivoroDbHelper = new BrivoroDbHelper(getContext());
        SQLiteDatabase db = brivoroDbHelper.getReadableDatabase();
        WishDao wishDao = new WishDao(db);
        Wish wish = wishDao.getWishById(wishId);
        TodoDao todoDao = new TodoDao(db);
        ArrayList<Todo> todos = todoDao.findByWishId(wishId);
        todoDao.close();
        wishDao.close();
        todoDao.close();
        brivoroDbHelper.close();
        wishDao.close();
        brivoroDbHelper.close();
        // A shown wish that is gone or no longer completed is removed. A shown completed wish is
        // replaced in place. A completed wish that is not shown is added at the top. Otherwise
        // nothing changes.
        if (position != RecyclerView.NO_POSITION && (wish == null || !wish.isCompleted())) {
            adapter.removeWish(position);
            adapter.replaceTodosOfWish(wishId, new ArrayList<>());
            // 変化を即時反映
            adapter.notifyItemRemoved(position);
        } else if (position != RecyclerView.NO_POSITION) {
            adapter.setWish(position, wish);
            adapter.replaceTodosOfWish(wishId, todos);
            adapter.notifyItemChanged(position);
        } else if (wish != null && wish.isCompleted()) {
            // 先頭追加
            adapter.addWish(0, wish);
            adapter.replaceTodosOfWish(wishId, todos);
            // 変化を即時反映
            adapter.notifyItemInserted(0);
        }
    }

    /**
     * Lets the host reload the full list from the database.
     */
    public void reloadWishes() {
        loadWishes();
    }

    // TODO 親Activityへの通知用
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement WishListener makes attaching fail with a
        // RuntimeException.
        if (context instanceof WishListener) {
            listener = (WishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Stores widgetId in the arguments under EXTRA_APPWIDGET_ID, which onViewCreated reads back.
     */
    public static CompletedWishListFragment newInstance(int widgetId) {
        CompletedWishListFragment fragment = new CompletedWishListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
