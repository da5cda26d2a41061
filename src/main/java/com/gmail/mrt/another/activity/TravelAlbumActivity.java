/*
 * Shows the saved travel records as a grid that loads 30 records at a time from the SQLite
 * database as the user scrolls. loadNextPage reads the next page at offset loadedCount and appends
 * it to the adapter, and an EndlessScrollListener tied to the grid's layout manager calls it near
 * the end of the list. The list stays invisible until onWindowFocusChanged, once the view width is
 * known, picks the column count and swaps in a new layout manager and scroll listener. Tapping a
 * record opens its detail dialog and logs an analytics event. onResume clears an expired
 * travel-back time from the preferences.
 */
package com.gmail.mrt.another.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.TravelAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.binding.TravelListBinding;
import app.calendar.FoxDataManager;
import app.calendar.SpacingItemDecoration;
import app.charm.FoxSceneBuilder;
import app.charm.BrivoroDbHelper;
import app.charm.TravelDao;
import app.dialog.TravelDetailDialog;
import app.journal.EndlessScrollListener;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class TravelAlbumActivity extends AppCompatActivity {

    private TravelListBinding binding = null;
    private final TravelAdapter albumAdapter = new TravelAdapter();
    private FirebaseAnalytics analytics;
    private EndlessScrollListener scrollListener;
    /**
     * Both the offset of the next page and the number of records shown so far; it only grows.
     */
    private int loadedCount = 0;
    private int pageSize = 30;
    /**
     * Guards against starting a second load while one is running.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back empty, after which no further queries are made.
     */
    private boolean endReached = false;
    private AdView adView;

    /**
     * Multiplies by the display density; for example, 120 dp at density 2.0 gives 240 px.
     */
    private float dpToPx(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return dp * metrics.density;
    }

    private void onTravelClicked(View v, long id, String content) {
        TravelDetailDialog
                .newInstance(id)
                .show(getSupportFragmentManager(), "travel_detail");
        Bundle params = new Bundle();
        params.putString("placeId", content);
        // The number of records loaded so far, not the total in the database.
        params.putInt("travels_count", albumAdapter.getItemCount());
        analytics.logEvent("view_travel_detail", params);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadNextPage() {
        if (loading || endReached) {
            return;
        }
        loading = true;
        BrivoroDbHelper dbHelper = new BrivoroDbHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        TravelDao dao = new TravelDao(db);
        // Reads up to pageSize records starting at offset loadedCount; for example, after two full
        // pages the third query starts at 60.
        ArrayList<FoxSceneBuilder> list = dao.findPage(loadedCount, pageSize);
        // The database is opened and closed for each page rather than held open for the whole
        // activity.
        dao.close();
        dbHelper.close();
        // Only an empty page marks the end. A short non-empty page is still appended, the next
        // call then gets an empty page, and loading stops.
        if (list.size() == 0) {
            endReached = true;
        } else {
            albumAdapter.addTravels(list);
            albumAdapter.notifyDataSetChanged();
            loadedCount += list.size();
        }
        loading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding =  DataBindingUtil.setContentView(this, R.layout.activity_travel_album);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // banner ad
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id));
        AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
        adView.setAdSize(adSize);
        LinearLayout layout = findViewById(R.id.admob);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        albumAdapter.setListener((v, id, content) -> onTravelClicked(v, id, content));

        // Hidden until onWindowFocusChanged sets the column count, so the interim one-column
        // layout is not shown.
        binding.travelList.setVisibility(View.INVISIBLE);
        binding.travelList.addItemDecoration(new SpacingItemDecoration(8));
        binding.travelList.setLayoutManager(new GridLayoutManager(this, 1));
        binding.travelList.setAdapter(albumAdapter);
        scrollListener = new EndlessScrollListener((LinearLayoutManager) binding.travelList.getLayoutManager()) {

            @Override
            public void onLoadMore(int page) {
                loadNextPage();
            }
        };
        binding.travelList.addOnScrollListener(scrollListener);

        // Loads the first page right away, so loadedCount is positive by the time the window gains
        // focus and the width-based span applies.
        loadNextPage();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // clears the travel back time once it has passed.
        long now_ms = System.currentTimeMillis();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PrefKey prefKey = PrefKey.FOX_TRAVEL_BACK_AT;
        // Defaulting to now means a missing key yields backAt equal to now, which is not less than
        // now, so nothing is removed.
        long backAt = preferences.getLong(prefKey.getKey(), now_ms);
        if (backAt < now_ms) {
            preferences.edit().remove(prefKey.getKey()).apply();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int span = 1;
        // With nothing loaded the grid keeps one column. Otherwise the list width is divided by
        // 120 dp per column; for example, a 1080 px list at density 3.0 gives 1080 / 360 = 3
        // columns.
        if (loadedCount > 0) {
            int width = binding.travelList.getWidth();
            span = (int) Math.floor(width / dpToPx(120));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        binding.travelList.setLayoutManager(layoutManager);

        // The scroll listener holds the layout manager it was built with, so it is replaced
        // together with the new manager.
        binding.travelList.removeOnScrollListener(scrollListener);
        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int page) {
                loadNextPage();
            }
        };
        binding.travelList.addOnScrollListener(scrollListener);

        binding.travelList.setVisibility(View.VISIBLE);
    }
}
