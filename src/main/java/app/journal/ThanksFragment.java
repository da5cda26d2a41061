/*
 * Shows a paged list of thank-you entries for one widget id, reading and writing them in SQLite
 * through ThanksDao, and reports user actions to a host activity that must implement
 * ThanksListener. onViewCreated works out the widget id, sets up the RecyclerView, floating
 * button, toolbar and back key, and loads the first page. Later pages load as the list scrolls.
 * The host calls addThanks, editThanks and deleteThanks; each opens a fresh helper, changes the
 * database, updates the adapter and adjusts loadedCount, the offset for the next page. Closing
 * goes through an interstitial ad when one has loaded, otherwise straight to onClosed on a new
 * thread.
 */
package app.journal;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.gmail.mrt.another.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Random;

import app.charm.BrivoroDbHelper;
import app.charm.Thank;
import app.charm.ThanksDao;

import adapters.ThanksAdapter;

import app.brivoro.PrefKey;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ThanksFragment extends Fragment {
    private ThanksListener listener;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private Toolbar toolbar;
    /**
     * Starts at -1 and is replaced in onViewCreated, first from the arguments and then from saved
     * state, which wins when both exist.
     */
    private int widgetId = -1;

    private RecyclerView recyclerView = null;
    private ThanksAdapter adapter = null;
    /**
     * Handed to ThanksAdapter at construction; after that the fragment changes the list only
     * through adapter calls.
     */
    private ArrayList<Thank> entries = new ArrayList<>();
    /**
     * Number of rows counted so far, used as the offset for the next findPage call; paging, add
     * and delete each adjust it.
     */
    private int loadedCount = 0;
    private int pageSize = 30;
    /**
     * loading blocks re-entry into loadPage; endReached stops it for good once a page comes back
     * empty.
     */
    private boolean loading = false;
    private boolean endReached = false;

    /**
     * The id goes into the arguments bundle so it is still there when the framework re-creates the
     * fragment through the no-argument constructor.
     */
    public static ThanksFragment newInstance(int widgetId) {
        final ThanksFragment fragment = new ThanksFragment();
        Bundle args = new Bundle();
        args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public empty constructor to re-create the fragment; the widget id
     * travels in the arguments instead.
     */
    public ThanksFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thanks, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback checks for null, so actions that arrive after detach reach no listener.
        listener = null;
    }

    private void onAddClicked(final View view) {
        if (listener != null) {
            listener.onAddRequested();
        }
    }

    private void onItemEdit(final View v, final Integer id, final String message) {
        if (listener != null) {
            listener.onItemEdit(id, message);
        }
    }

    private boolean onBackKey(final View v, final int keyCode, final KeyEvent e) {
        // Other keys go on to other handlers; back is consumed here, so the activity does not close
        // the screen as well.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;

        // Only the press is acted on, but the release also returns true and is consumed.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            // With a loaded ad, closing is left to the dismiss callback set in onViewCreated.
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
            } else {
                closeInBackground();
            }
        }
        return true;
    }

    private void onNavigateUp(final View v) {
        closeInBackground();
    }

    private boolean onToolbarItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeInBackground();
                return true;
            // This item is visible only while locked (see updateLockMenu), so selecting it
            // unlocks.
            case R.id.action_when_locked:
                prefs.edit().putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false).apply();
                updateLockMenu();
                return true;
            case R.id.action_when_unlocked:
                // Locking needs a lock code; ask the host to set one first
                if (prefs.getString(PrefKey.THANKS_LOCK_CODE.getKey(), "").equals("")) {
                    // With no listener attached, the code falls through and locks even without a
                    // code.
                    if (listener != null) {
                        listener.onLockCodeMissing();
                        return true;
                    }
                }

                prefs.edit().putBoolean(PrefKey.THANKS_IS_LOCK.getKey(), true).apply();
                updateLockMenu();
                return true;
            default:
                return false;
        }
    }

    private void notifyListenerFinish() {
        // Read once, since onDetach may clear the field on the UI thread meanwhile.
        final ThanksListener listener = this.listener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Runs on the calling thread: queries the database, then appends the rows to the adapter
     * before returning.
     */
    private void loadPage() {
        if (loading || endReached) return;
        loading = true;

        // A new helper for each call, closed right after the query, so no database stays open
        // between pages.
        final SQLiteOpenHelper helper = new BrivoroDbHelper(getContext());
        final SQLiteDatabase db = helper.getReadableDatabase();
        final ThanksDao dao = new ThanksDao(db);

        final boolean isSafeMode = prefs.getBoolean(PrefKey.SAFEMODE.getKey(), false);
        // Example: with pageSize 30 and two full pages loaded, loadedCount is 60, so this asks for
        // rows starting at offset 60.
        final ArrayList<Thank> loaded = dao.findPage(widgetId, loadedCount, pageSize, isSafeMode);

        dao.close();
        helper.close();

        // An empty page stops all later loads; nothing in this class resets endReached.
        if (loaded.size() == 0) {
            endReached = true;
        } else {
            loadedCount += loaded.size();

            adapter.addThanks(loaded);
        }

        loading = false;
    }

    private void closeInBackground() {
        // onClosed is therefore called on a new background thread, not on the UI thread.
        new Thread(this::notifyListenerFinish).start();
    }

    public void addThanks(final String message) {
        final SQLiteOpenHelper helper = new BrivoroDbHelper(getContext());
        final SQLiteDatabase db = helper.getWritableDatabase();
        final ThanksDao dao = new ThanksDao(db);
        // The code treats -1 as a failed insert; any other value is the new row's id.
        long newId = dao.insert(widgetId, message);
        if (newId == -1) {
            dao.close();
            helper.close();
            if (listener != null) {
                listener.showMessage(getResources().getString(R.string.error));
            }
        } else {
            // The saved row is read back by its id and placed at the top of the list.
            final Thank thank = dao.findById((int) newId);
            adapter.prependThanks(thank);
            dao.close();
            helper.close();

            if (listener != null) {
                // Scrolling to the top and counting the new row in the offset happen only while a
                // listener is attached.
                recyclerView.scrollToPosition(0);
                loadedCount++;

                listener.showMessage(getResources().getString(R.string.completed_register));
            }
        }
    }

    /**
     * Updates the message by id, then reads the stored row back and swaps it into the adapter at
     * the same id.
     */
    public void editThanks(final int thanksId, final String message) {
        final SQLiteOpenHelper helper = new BrivoroDbHelper(getContext());
        final SQLiteDatabase db = helper.getWritableDatabase();
        final ThanksDao dao = new ThanksDao(db);
        long result = dao.updateMessage(thanksId, message);

        if (result == -1) {
            dao.close();
            helper.close();
            // With no view there is nothing to anchor a Snackbar to, so the failure is not shown.
            if (getView() == null) return;
            Snackbar.make(getView(), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
        } else {
            final Thank thank = dao.findById(thanksId);

            adapter.updateThanks(thanksId, thank);
            dao.close();
            helper.close();

            if (listener != null) {
                listener.showMessage(getResources().getString(R.string.completed_edit));
            }
        }
    }

    public void deleteThanks(final int thanksId) {
        // Without a view there is no row to hide, so nothing is deleted either.
        if (getView() == null) return;
        final int pos = adapter.findThanksPosition(thanksId);
        // findViewByPosition returns null for rows not currently laid out, and isVisible records
        // that.
        final View row = recyclerView.getLayoutManager().findViewByPosition(pos);
        final boolean isVisible = row != null;

        if (isVisible) {
            // The row is hidden before the delete so it disappears at once.
            row.setVisibility(View.INVISIBLE);
        }

        final SQLiteOpenHelper helper = new BrivoroDbHelper(getContext());
        final SQLiteDatabase db = helper.getWritableDatabase();
        final ThanksDao dao = new ThanksDao(db);
        int result = dao.deleteById(thanksId);

        // A count of zero means no row was deleted for this id.
        if (result == 0) {
            dao.close();
            helper.close();
            // The entry is still there, so its row shows again.
            if (isVisible) {
                row.setVisibility(View.VISIBLE);
            }
            if (getView() == null) return;
            Snackbar.make(getView(), getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
        } else {
            dao.close();
            helper.close();

            adapter.removeThanks(thanksId);
            // Rows that were not on screen need a full refresh of the list
            if (!isVisible) {
                adapter.notifyDataSetChanged();
            }
            loadedCount--;
            // Clamped so the offset never drops below zero, even if the deleted row was never
            // counted.
            if (loadedCount < 0) loadedCount = 0;

            Snackbar.make(getView(), getResources().getString(R.string.MSG_DELETED), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The same menu is also inflated into the fragment's own toolbar in onViewCreated.
        inflater.inflate(R.menu.menu_thanks, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up from the activity's action bar takes the same path as the back key: ad first if
        // loaded, otherwise close.
        if (item.getItemId() == android.R.id.home) {
            if (interstitialAd != null) {
                interstitialAd.show(getActivity());
            } else {
                closeInBackground();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated, where it overrides the value from the arguments.
        outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so toolbar is already set; it picks up any change to the lock
        // flag while the fragment was stopped.
        updateLockMenu();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            widgetId = getArguments().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (savedInstanceState != null) {
            widgetId = savedInstanceState.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        recyclerView = view.findViewById(R.id.thanks_list);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Each time EndlessScrollListener asks for more, loadPage fetches the next pageSize rows.
        recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadPage();
            }
        });
        adapter = new ThanksAdapter(entries);
        recyclerView.setAdapter(adapter);

        final ExtendedFloatingActionButton fab = view.findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(this::onAddClicked);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shrinks on any downward scroll, and on upward scroll while the button is shown;
                // it extends again once scrolling goes idle.
                if (fab.isExtended() &&
                        (dy > 0 || dy < 0 && fab.isShown())) {
                    fab.shrink();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!fab.isExtended() && newState == RecyclerView.SCROLL_STATE_IDLE)
                    fab.extend();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first page loads synchronously, before the edit listener is set on the adapter.
        loadPage();

        adapter.setListener(this::onItemEdit);

        // An interstitial ad is loaded on about one in eight openings
        if (new Random().nextInt(8) == 0) {
            final FullScreenContentCallback dismissCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared so a later back press closes directly instead of showing the used ad
                    // again.
                    interstitialAd = null;
                    closeInBackground();
                }
            };
            final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Until this runs interstitialAd stays null and back closes at once; a failed
                    // load also leaves it null.
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(dismissCallback);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                }
            };
            InterstitialAd.load(requireContext(), getResources().getString(R.string.admob_omikuji_ad),
                    new com.google.android.gms.ads.AdRequest.Builder().build(), loadCallback);
        }

        // Key events reach only a focused view, hence the focus calls that follow.
        view.setOnKeyListener(this::onBackKey);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.thanks_list_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The lock items are in this menu; updateLockMenu switches which of them is visible.
        toolbar.inflateMenu(R.menu.menu_thanks);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);
        toolbar.setOnMenuItemClickListener(this::onToolbarItemSelected);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement ThanksListener throws a RuntimeException.
        if (context instanceof ThanksListener) {
            listener = (ThanksListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read through the application context; loadPage, updateLockMenu and the lock menu items
        // all use these preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
    }

    public void updateLockMenu() {
        // Exactly one of the two items is visible: the locked item while the flag is true, the
        // unlocked item otherwise.
        if (prefs.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false)) {
            toolbar.getMenu().findItem(R.id.action_when_locked).setVisible(true);
            toolbar.getMenu().findItem(R.id.action_when_unlocked).setVisible(false);
        } else {
            toolbar.getMenu().findItem(R.id.action_when_locked).setVisible(false);
            toolbar.getMenu().findItem(R.id.action_when_unlocked).setVisible(true);
        }
    }

    /**
     * Implemented by the host activity, which handles adding, editing, setting a lock code,
     * showing messages and closing.
     */
    public interface ThanksListener {
        void onAddRequested();

        void onClosed();

        void showMessage(final String message);

        void onItemEdit(final Integer id, final String message);

        void onLockCodeMissing();
    }
}
