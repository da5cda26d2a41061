/*
 * Shows a grid of dated entries kept in a widget's saved settings, lets the host add the current
 * time as a new entry, and sometimes loads a full-screen ad that plays before the screen is left.
 * onViewCreated loads WidgetSettings for the widget id passed through newInstance. It keeps the
 * stored timestamps that are at most a day old in the timestamps array, saves them and builds list
 * items through populateDates. addCurrentTime appends to that same array, saves and redraws.
 * Leaving goes through onBackRequested or onKey: a loaded ad is shown first and its dismissal
 * callback calls leaveCeremony, otherwise leaveCeremony runs at once and tells the host through
 * PurificationCeremonyListener.
 */
package app.journal;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ListItem;
import app.calendar.SpacingItemDecoration;
import adapters.CeremonyAdapter;
import app.brivoro.WidgetSettings;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.gmail.mrt.another.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class PurificationCeremonyFragment extends Fragment {
    private WidgetSettings state;
    private CeremonyAdapter adapter;
    private ArrayList<ListItem> items;
    private PurificationCeremonyListener listener;
    /**
     * Set only once an interstitial has loaded, and cleared when it is dismissed; while it is
     * null, back leaves the screen at once.
     */
    private InterstitialAd ad;
    /**
     * Stored timestamps in epoch milliseconds; once onViewCreated assigns it to
     * state.purificationCeremonyData, both names refer to one array, so later puts change the
     * stored data too.
     */
    private JSONArray timestamps;
    private View rootView;

    public PurificationCeremonyFragment() {
        timestamps = new JSONArray();
    }

    /**
     * Both calendars only yield epoch milliseconds, so the time zone does not affect the result;
     * the test is strictly greater, so an entry exactly 86400000 ms old does not count as older.
     */
    private boolean isOlderThanDay(long timestamp) {
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        Calendar current = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTimeInMillis(timestamp);
        long elapsed = current.getTimeInMillis() - calendar.getTimeInMillis();
        // 1.day = 24hour * 60min *60sec *1000msec = 86400000msec
        return elapsed > DateUtils.DAY_IN_MILLIS;
    }

    private void onNavigationClick(View v) {
        onBackRequested();
    }

    private void onFabClick(View v) {
        if (listener != null) {
            listener.onAdd();
        }
    }

    /**
     * Acts only on ACTION_DOWN, so one back press triggers once. Back is consumed, so the activity
     * does not close the screen as well; other keys propagate.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (ad != null) {
                ad.show(getActivity());
            } else {
                leaveCeremony();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Puts the widget id in the arguments so it survives recreation; onViewCreated reads it back
     * to load WidgetSettings.
     */
    public static PurificationCeremonyFragment newInstance(int appWidgetId) {
        PurificationCeremonyFragment fragment = new PurificationCeremonyFragment();
        Bundle args = new Bundle();
        args.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by toolbar navigation and the home menu item; with an ad loaded, leaving waits for
     * the ad's dismissal callback.
     */
    private void onBackRequested() {
        if (ad != null) {
            ad.show(getActivity());
        } else {
            leaveCeremony();
        }
    }

    private void leaveCeremony() {
        listener.onFinish();
    }

    /**
     * Rebuilds items from scratch, titling each entry with the locale's short date format and
     * selecting it when it is more than a day old. An element that cannot be read as a long is
     * logged and still added, titled with today's date because the calendar was never moved from
     * now.
     */
    private void populateDates(JSONArray purificationCeremonyData) {
        items.clear();
        for (int i = 0; i < purificationCeremonyData.length(); i++) {
            ListItem item = new ListItem();
            Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
            try {
                calendar.setTimeInMillis(purificationCeremonyData.getLong(i));
                if (isOlderThanDay(purificationCeremonyData.getLong(i))) {
                    item.setSelected(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            item.setTitle(DateFormat.getDateFormat(getContext()).format(calendar.getTime()));
            items.add(item);
        }
        // Entries use three columns, but an empty list switches to a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        if (items.size() == 0) {
            layoutManager = new GridLayoutManager(getActivity(), 1);
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_purification_ceremony, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purification_ceremony, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the fab click does nothing, since onFabClick checks for null.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle(R.string.purification_ceremony);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        Bundle bundle = getArguments();
        if (bundle != null) {
            state = new WidgetSettings(bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID), getContext());
        }
        recyclerView = view.findViewById(R.id.items);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(8));

        items = new ArrayList<>();
        adapter = new CeremonyAdapter(items);
        if (state.brivoroType == 7) {
            adapter.enablePlaceholder();
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        ExtendedFloatingActionButton fab = view.findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(this::onFabClick);
        // Scrolling shrinks the fab to its icon, and it extends again once scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView_, int newState) {
                if (!fab.isExtended() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.extend();
                }
                super.onScrollStateChanged(recyclerView_, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView_, int dx, int dy) {
                // Shrinks on any downward scroll, and on upward scroll only while the fab is
                // shown.
                if (fab.isExtended() && (dy > 0 || dy < 0 && fab.isShown())) {
                    fab.shrink();
                }
            }
        });

        // Drop stored entries younger than a day, keep the rest
        if (state.purificationCeremonyData != null) {
            try {
                // Keeps only entries at most a day old; for example, one stored 30 hours ago is
                // dropped. The trimmed list is then written back and saved before display.
                for (int i = 0; i < state.purificationCeremonyData.length(); i++) {
                    if (!isOlderThanDay(state.purificationCeremonyData.getLong(i))) {
                        timestamps.put(state.purificationCeremonyData.getLong(i));
                    }
                }
                state.purificationCeremonyData = timestamps;
                state.savePreferences();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            populateDates(state.purificationCeremonyData);
        }

        // Occasionally load an interstitial that is shown when leaving
        int randRange = 6;
        if (state.showCount > 72) {
            randRange = 8;
        }
        if (new Random().nextInt(randRange) == 0) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                // Leaving resumes here; clearing ad first means a later back press leaves directly
                // instead of showing the same ad again.
                @Override
                public void onAdDismissedFullScreenContent() {
                    ad = null;
                    leaveCeremony();
                }
            };
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            InterstitialAd.load(getContext(),
                    getResources().getString(R.string.admob_omikuji_ad),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            ad = interstitialAd;
                            ad.setFullScreenContentCallback(fullScreenContentCallback);
                        }

                        // On failure ad stays null, so back simply leaves.
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        }
                    });
        }
        // The root view has to be focusable and focused to receive the back key in onKey.
        view.setOnKeyListener(this::onKey);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Appends the current time to timestamps, stores it as the widget's data, saves, redraws and
     * shows a short message. If any of these steps throws, the stored data is replaced with an
     * empty array and saved, and an error message is shown.
     */
    public void addCurrentTime() {
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        timestamps.put(calendar.getTimeInMillis());
        state.purificationCeremonyData = timestamps;
        try {
            state.savePreferences();
            populateDates(timestamps);
            Snackbar.make(rootView, getResources().getString(R.string.receive_message), Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            state.purificationCeremonyData = new JSONArray();
            state.savePreferences();
            Snackbar.make(rootView, getResources().getString(R.string.error), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context makes attach throw.
        if (context instanceof PurificationCeremonyListener) {
            listener = (PurificationCeremonyListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
    }

    /**
     * Host callbacks: onFinish leaves the screen, and onAdd is called when the fab is pressed.
     */
    public interface PurificationCeremonyListener {
        void onFinish();

        void onAdd();
    }
}
