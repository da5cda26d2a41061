/*
 * Hosts an image upload fragment for one home-screen widget, picked by the widget id in the
 * launching intent, and finishes at once when that id is missing. On first creation it places a
 * banner ad, adds the fragment and, one time in six, starts loading an interstitial ad. Leaving
 * through the fragment's cancel or the toolbar up button always goes through onCancel. onCancel
 * shows a loaded interstitial and finishes when it is dismissed, or else finishes directly. The
 * banner follows the activity lifecycle through pause, resume and destroy.
 */
package com.gmail.mrt.another.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.calendar.FoxDataManager;
import app.journal.ImageUploadFragment;

import com.gmail.mrt.another.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

public class AmuletsActivity extends AppCompatActivity implements ImageUploadFragment.ImageFragmentListener {

    /**
     * Null until the first onCreate passes the widget id check, so the lifecycle methods test it
     * before use.
     */
    private AdView adView = null;
    /**
     * Set only by the load callback and cleared again on dismissal, so a non-null value means an
     * ad is ready to show.
     */
    private InterstitialAd interstitialAd = null;

    @Override
    public void onImageRemoved(String fileName) {
        // deleteFile removes the named file from the app's private file storage; its boolean
        // result is ignored.
        deleteFile(fileName);
    }

    @Override
    public void onCancel() {

        // When an interstitial has loaded, it is shown instead of finishing here. The activity is
        // then closed from dismissCallback, which also clears interstitialAd.
        if (interstitialAd != null) {
            interstitialAd.show(AmuletsActivity.this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_amulets);

        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, while adView and interstitialAd stay null. The null checks in the lifecycle
        // methods rely on this, and onCancel then simply finishes.
        if (savedInstanceState == null) {

            Intent intent = getIntent();
            // A missing extra yields INVALID_APPWIDGET_ID, which is treated the same as an
            // explicit invalid id.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
                // finish() does not end onCreate, so the return is what stops the ad and fragment
                // setup from running.
                return;
            }

            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.admob_publisher_id));
            AdSize adSize = FoxDataManager.getAdaptiveBannerSize(this);
            adView.setAdSize(adSize);
            LinearLayout adLayout = findViewById(R.id.admob);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ImageUploadFragment fragment = ImageUploadFragment.newInstance(widgetId);
            // The class name is used as the tag so the fragment can be looked up again after
            // recreation.
            transaction.add(R.id.fragment_container, fragment, ImageUploadFragment.class.getName());
            transaction.commit();

            final FullScreenContentCallback dismissCallback = new FullScreenContentCallback() {
                // 広告を破棄して画面を閉じる
                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                    finish();
                }
            };
            // nextInt(6) returns 0 to 5, so roughly one launch in six loads an interstitial.
            if (new Random().nextInt(6) == 0) {
                InterstitialAd.load(this, getResources().getString(R.string.admob_omikuji_ad), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    // On a load failure interstitialAd stays null, so onCancel finishes directly.
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(dismissCallback);
                    }
                });
            }
        }

        // Runs on every creation, including recreation, since the toolbar view is new each time.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("");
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
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The up button takes the same path as the fragment's cancel, so it can also show the
            // interstitial.
            onCancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
