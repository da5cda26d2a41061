/*
 * Hosts the purification ceremony screen for one widget, plus an overlay for entering text.
 * PurificationCeremonyFragment sits in fragment_container under its class-name tag. onAdd places
 * InputTextFragment over it in overrap_fragment_container on the back stack, and the listener
 * callbacks onComplete and onCancel pop that overlay and hide the keyboard. onComplete also asks
 * the ceremony fragment to record the current time and logs an analytics event. The banner ad
 * follows the activity lifecycle, and the back key or toolbar home button finishes the activity.
 */
package com.gmail.mrt.another.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.calendar.FoxDataManager;
import app.journal.InputTextFragment;
import app.journal.PurificationCeremonyFragment;

import com.gmail.mrt.another.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PurificationCeremonyActivity
        extends AppCompatActivity
        implements InputTextFragment.InputTextListener, PurificationCeremonyFragment.PurificationCeremonyListener
{

    private FirebaseAnalytics analytics;
    private AdView adView;
    private InputMethodManager inputMethodManager;

    /**
     * Finishes on the key-down of the back key, but returns false in every case, so the event is
     * not consumed and normal handling goes on.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return false;
    }

    @Override
    public void onComplete() {
        // Any view attached to the window can supply the token for hiding the keyboard, and the ad
        // view is used because onCreate creates it.
        inputMethodManager.hideSoftInputFromWindow(adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        FragmentManager manager = getSupportFragmentManager();
        // Removes the input overlay pushed by onAdd. The ceremony fragment is then found by the
        // tag onCreate gave it, so the two tags must stay the same.
        manager.popBackStack();
        ((PurificationCeremonyFragment) manager.findFragmentByTag(PurificationCeremonyFragment.class.getName())).addCurrentTime();
        analytics.logEvent("save_purification", null);
    }

    @Override
    public void onCancel() {
        inputMethodManager.hideSoftInputFromWindow(adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purification_ceremony);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // On recreation the fragment manager restores the ceremony fragment itself, so a new one
        // is created only on first launch.
        if (savedInstanceState == null) {
            int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }
            FragmentTransaction add = getSupportFragmentManager().beginTransaction();
            add.replace(R.id.fragment_container, PurificationCeremonyFragment.newInstance(appWidgetId),
                    PurificationCeremonyFragment.class.getName());
            add.commit();
        }

        // banner ad
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id));
        AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
        adView.setAdSize(adSize);
        LinearLayout layout = findViewById(R.id.admob);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Fetched here and again in onResume if still null, because onComplete and onCancel
        // dereference it.
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("");
        }

        // set back key handler
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        // The container must be focusable and hold focus for its key listener to receive the back
        // key.
        fragmentContainer.setFocusableInTouchMode(true);
        fragmentContainer.requestFocus();
        fragmentContainer.setOnKeyListener((view, keyCode, keyEvent) -> handleBackKey(view, keyCode, keyEvent));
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
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public void onAdd() {
        // Replacing in the overlay container leaves the ceremony fragment in place underneath.
        // addToBackStack lets the pop in onComplete or onCancel remove just the overlay.
        FragmentTransaction add = getSupportFragmentManager().beginTransaction();
        add.replace(R.id.overrap_fragment_container, InputTextFragment.newInstance(), InputTextFragment.class.getName());
        add.addToBackStack(null);
        add.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        add.commit();
    }
}
