/*
 * Shows the welcome guide layout with its own toolbar, where the back arrow and every item of the
 * inflated menu both close the screen.
 */
package com.gmail.mrt.another.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gmail.mrt.another.R;

/**
 * shows the welcome guide.
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    private void onNavigationClicked(View v) {
        finish();
    }

    /**
     * Returns true to mark the click as handled; every menu item finishes the activity the same
     * way.
     */
    private boolean onMenuItemClicked(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_welcome_guide);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The toolbar is used directly, not set as the support action bar, so menu clicks go to
        // its own listener rather than to onOptionsItemSelected.
        toolbar.inflateMenu(R.menu.menu_welcome_guide);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        toolbar.setOnMenuItemClickListener(item -> onMenuItemClicked(item));
    }
}
