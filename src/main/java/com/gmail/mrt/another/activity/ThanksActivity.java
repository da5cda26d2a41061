/*
 * Runs the thanks diary screen for one widget. ThanksFragment lists the entries in
 * fragment_container, ThanksEditorFragment opens above it in overrap_fragment_container to add or
 * edit one, and PasscodeFragment guards the diary when the lock preference is set. The fragments
 * report back through the listener methods, which pop the overlay, hide the keyboard and then
 * reach ThanksFragment by its class-name tag to add, edit or delete an entry or refresh its lock
 * menu. Saves and deletes are logged to analytics.
 */
package com.gmail.mrt.another.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.calendar.FoxDataManager;
import app.journal.PasscodeFragment;
import app.journal.ThanksEditorFragment;
import app.journal.ThanksFragment;
import app.brivoro.PrefKey;

import com.gmail.mrt.another.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ThanksActivity
        extends AppCompatActivity
        implements ThanksEditorFragment.ThanksEditorListener, ThanksFragment.ThanksListener, PasscodeFragment.PasscodeListener
{

    private FirebaseAnalytics analytics;
    private AdView adView;
    private int appWidgetId;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    /**
     * Puts a passcode screen in the overlay container on the back stack, so a later pop returns to
     * whatever lay beneath it.
     */
    private void showLockFragment() {
        FragmentTransaction lock = getSupportFragmentManager().beginTransaction();
        lock.replace(R.id.overrap_fragment_container, PasscodeFragment.newInstance(appWidgetId), PasscodeFragment.class.getName());
        lock.addToBackStack(null);
        lock.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        lock.commit();
    }

    /**
     * Pops the passcode screen off the back stack and then asks ThanksFragment to refresh its lock
     * menu.
     */
    private void popToDiaryFragment() {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack();
        ThanksFragment fragment = (ThanksFragment) manager.findFragmentByTag(ThanksFragment.class.getName());
        fragment.updateLockMenu();
    }

    @Override
    public void onClosed() {
        finish();
    }

    @Override
    public void onLockCodeMissing() {
        showLockFragment();
    }

    @Override
    public void onPasscodeResult(Boolean match) {
        // A wrong code pushes a fresh passcode screen on top of the current one instead of
        // returning to the diary.
        if (match) {
            popToDiaryFragment();
        } else {
            showLockFragment();
        }
    }

    @Override
    public void onAddRequested() {
        FragmentTransaction add = getSupportFragmentManager().beginTransaction();
        // An id of 0 with empty text marks a new entry, and onSave relies on that id.
        add.replace(R.id.overrap_fragment_container, ThanksEditorFragment.newInstance(0, ""), ThanksEditorFragment.class.getName());
        add.addToBackStack(null);
        add.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        add.commit();
    }

    @Override
    public void onClose() {
        // Leaves the editor without saving by hiding the keyboard and popping the overlay.
        inputMethodManager.hideSoftInputFromWindow(adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onItemEdit(Integer id, String content) {
        FragmentTransaction add = getSupportFragmentManager().beginTransaction();
        add.replace(R.id.overrap_fragment_container, ThanksEditorFragment.newInstance(id, content), ThanksEditorFragment.class.getName());
        add.addToBackStack(null);
        add.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        add.commit();
    }

    @Override
    public void onSave(int id, String content) {
        inputMethodManager.hideSoftInputFromWindow(adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack();
        ThanksFragment fragment = (ThanksFragment) manager.findFragmentByTag(ThanksFragment.class.getName());
        // Id 0 only comes from onAddRequested, so a new entry is added. Any other id came from
        // onItemEdit; for example, onItemEdit(5, "x") followed by a save calls editThanks(5,
        // content).
        if (id == 0) {
            fragment.addThanks(content);
        } else {
            fragment.editThanks(id, content);
        }
        analytics.logEvent("save_diary", null);
    }

    @Override
    public void onDelete(int id) {
        inputMethodManager.hideSoftInputFromWindow(adView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack();
        ThanksFragment fragment = (ThanksFragment) manager.findFragmentByTag(ThanksFragment.class.getName());
        fragment.deleteThanks(id);
        analytics.logEvent("delete_diary", null);
    }

    @Override
    public void showMessage(String message) {
        // Snackbar.make searches upward from the given view for a parent to show in, so the ad
        // view serves only as a way into this activity's view hierarchy.
        Snackbar.make(adView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // appWidgetId is read on every creation, so showLockFragment passes it on after recreation
        // too.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // After recreation the fragment manager restores the fragments, so the list and the lock
        // screen are added only on first launch.
        if (savedInstanceState == null) {
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }

            FragmentTransaction add = getSupportFragmentManager().beginTransaction();
            add.replace(R.id.fragment_container, ThanksFragment.newInstance(appWidgetId), ThanksFragment.class.getName());
            add.commit();

            // When the lock setting is on, the passcode screen replaces the list in
            // fragment_container and is put on the back stack. A matching code then pops it in
            // popToDiaryFragment, and the list comes back.
            if (preferences.getBoolean(PrefKey.THANKS_IS_LOCK.getKey(), false)) {
                FragmentTransaction lock = getSupportFragmentManager().beginTransaction();
                lock.replace(R.id.fragment_container, PasscodeFragment.newInstance(appWidgetId), PasscodeFragment.class.getName());
                lock.addToBackStack(null);
                lock.commit();
            }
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

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
        // Fetched again if still null, because onClose, onSave and onDelete dereference it.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }
}
