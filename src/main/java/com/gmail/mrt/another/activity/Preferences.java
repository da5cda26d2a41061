/*
 * Hosts the settings screen for one home-screen widget, taking the widget id from the launching
 * intent and passing it to SettingsFragment through its arguments. A banner ad is added below the
 * settings and is paused, resumed and destroyed along with the activity. Each time the screen
 * pauses, updateWidget pushes views to that widget and broadcasts an update request for it.
 */
package com.gmail.mrt.another.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.calendar.FoxDataManager;
import app.journal.SettingsFragment;

import com.gmail.mrt.another.R;

public class Preferences extends AppCompatActivity implements SettingsFragment.OnSettingsInteractionListener {

    private AdView adView;
    /**
     * Read once in onCreate, and INVALID_APPWIDGET_ID when the intent carries none.
     */
    private int appWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Without a widget id there is no widget to configure, so the activity is finished.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        setContentView(R.layout.activity_preference);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // display back button on title bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.action_settings);
        }

        Fragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // SettingsFragment reads the id back under the same widgetIdKey.
        args.putInt(SettingsFragment.widgetIdKey, appWidgetId);
        fragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commit();

        // banner ad
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id));
        AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
        adView.setAdSize(adSize);
        adView.setVisibility(View.VISIBLE);
        LinearLayout layout = findViewById(R.id.admob);
        layout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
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
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, so the widget is refreshed whenever the user leaves this
        // screen, including by the back button or the toolbar home button.
        updateWidget();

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
    }

    /**
     * Sets the widget's views to a fresh widget_variable layout with no changes applied. It then
     * sends ACTION_APPWIDGET_UPDATE to this app's own package, carrying the widget id and an
     * UPDATE_MODE extra of 2.
     */
    public void updateWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        String packageName = getApplicationContext().getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.widget_variable);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Android 8 and later deliver a broadcast to a manifest receiver only when it names the app.
        intent.setPackage(packageName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("UPDATE_MODE", 2);
        sendBroadcast(intent);
    }
}
