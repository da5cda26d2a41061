/*
 * Runs a fortune-cookie screen where the user taps one of five cookie tiles and then watches a
 * rewarded ad to see a fortune. onCreate starts loading the ad and wires up the tiles. A tile tap
 * sets tilesRevealed and marks the tapped tile. The reward button is enabled only once a tile has
 * been picked and the ad has loaded, whichever of the two happens second. Earning the reward calls
 * showFortune, which fills in a saying and a random lucky colour and then locks the tiles and the
 * button. Dismissing the ad clears rewardedAd, so a later press only shows the wait message.
 */
package com.gmail.mrt.another.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import app.binding.MainBaseBinding;

import com.gmail.mrt.another.R;

import java.util.Random;

/**
 * helps to randomly pick up one of fortuneCookie strings.
 */
public class FotuneCookieActivity extends AppCompatActivity {

    /**
     * Set by any tile tap and never reset; it is one half of the condition in canShowReward.
     */
    private boolean tilesRevealed = false;
    /**
     * Null until loading succeeds, and set back to null when the ad is dismissed.
     */
    private RewardedAd rewardedAd;
    private MainBaseBinding binding = null;

    /**
     * One draw in five, when nextInt(5) returns 0, picks from the wise_saying array. Otherwise it
     * builds a name from fortuneCookie_1 to fortuneCookie_339, since nextInt(339) gives 0..338
     * plus 1, and looks that string up by name at run time. Every number in that range therefore
     * needs a matching string resource.
     */
    private String getRandomSaying() {
        if (new Random().nextInt(5) == 0) {
            String[] sayings = getResources().getStringArray(R.array.wise_saying);
            // Math.random() is below 1, so the index runs from 0 to length-1; for example, with 8
            // sayings, 0.99 * 8 truncates to 7.
            return sayings[(int)(Math.random() * sayings.length)];
        } else {
            String resourceName = "fortuneCookie_" + (new Random().nextInt(339) + 1);
            int id = getResources().getIdentifier(resourceName, "string", getPackageName());
            return getResources().getString(id);
        }
    }

    /**
     * Called from both revealTiles and onAdLoaded because either event can arrive first, and
     * whichever completes the pair enables the button.
     */
    private boolean canShowReward() {
        return tilesRevealed && rewardedAd != null;
    }

    /**
     * Each tile handler first clears all five backgrounds through revealTiles and then gives only
     * the tapped tile the selected background. After several taps, only the last tapped tile has
     * one.
     */
    private void onTile1Clicked(View v) {
        revealTiles();
        binding.cookie1.setBackgroundResource(R.drawable.shape_item_backoffice_item_enable_get);
    }
    private void onTile2Clicked(View v) {
        revealTiles();
        binding.cookie2.setBackgroundResource(R.drawable.shape_item_backoffice_item_enable_get);
    }
    private void onTile3Clicked(View v) {
        revealTiles();
        binding.cookie3.setBackgroundResource(R.drawable.shape_item_backoffice_item_enable_get);
    }
    private void onTile4Clicked(View v) {
        revealTiles();
        binding.cookie4.setBackgroundResource(R.drawable.shape_item_backoffice_item_enable_get);
    }
    private void onTile5Clicked(View v) {
        revealTiles();
        binding.cookie5.setBackgroundResource(R.drawable.shape_item_backoffice_item_enable_get);
    }

    private void onRewardEarned(RewardItem rewardItem) {
        showFortune();
    }
    /**
     * rewardedAd is null before loading finishes and again after the ad is dismissed, and in those
     * cases a toast asks the user to wait instead.
     */
    private void onRewardButtonClicked(View v) {
        if (rewardedAd != null) {
            // The callback runs only when the user earns the reward, so closing the ad early shows
            // no fortune.
            rewardedAd.show(this, reward -> onRewardEarned(reward));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.reward_wait), Toast.LENGTH_SHORT).show();
        }
    }

    private void showFortune() {
        binding.resultText.setText(getRandomSaying());
        binding.characterImage.setImageResource(R.drawable.fortunecookie_charactor_after);
        binding.resultWrapper.setVisibility(View.VISIBLE);
        binding.actionReward.setVisibility(View.GONE);

        // Removes the tile listeners and disables the button, so no second fortune can be drawn on
        // this screen.
        disableAllTiles();

        Random rand = new Random();
        // Alpha is fixed at 255, so the lucky colour is always opaque. Each colour channel is 0..255.
        int color = Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        binding.luckyColor.setBackgroundColor(color);

        // After revealTiles only the tapped tile carries a background, so these checks hide that
        // tile and leave the other four showing.
        if (binding.cookie1.getBackground() != null) {
            binding.cookie1.setVisibility(View.INVISIBLE);
        }
        if (binding.cookie2.getBackground() != null) {
            binding.cookie2.setVisibility(View.INVISIBLE);
        }
        if (binding.cookie3.getBackground() != null) {
            binding.cookie3.setVisibility(View.INVISIBLE);
        }
        if (binding.cookie4.getBackground() != null) {
            binding.cookie4.setVisibility(View.INVISIBLE);
        }
        if (binding.cookie5.getBackground() != null) {
            binding.cookie5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also called when the ad fails to load, which leaves the screen with no way to pick a tile or
     * press the button.
     */
    private void disableAllTiles() {
        binding.cookie1.setOnClickListener(null);
        binding.cookie2.setOnClickListener(null);
        binding.cookie3.setOnClickListener(null);
        binding.cookie4.setOnClickListener(null);
        binding.cookie5.setOnClickListener(null);
        binding.actionReward.setEnabled(false);
    }
    private void revealTiles() {
        tilesRevealed = true;
        if (canShowReward()) {
            binding.actionReward.setEnabled(true);
        }
        binding.cookie1.setBackground(null);
        binding.cookie2.setBackground(null);
        binding.cookie3.setBackground(null);
        binding.cookie4.setBackground(null);
        binding.cookie5.setBackground(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_fortune_cookie);

        // Clearing rewardedAd on dismissal keeps the same ad object from being shown twice.
        FullScreenContentCallback dismissCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
            }
        };

        // Stays disabled until onAdLoaded finds a tile already picked, or revealTiles finds the ad
        // already loaded.
        binding.actionReward.setEnabled(false);
        binding.actionReward.setText(R.string.loading);
        RewardedAd.load(this, getString(R.string.admob_fortune_cookie),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadError) {
                        binding.actionReward.setText(R.string.error);
                        disableAllTiles();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        binding.actionReward.setText(R.string.fortuneCookieActionReword);
                        rewardedAd = ad;
                        // Attaches the dismissal handler before the ad can be shown.
                        rewardedAd.setFullScreenContentCallback(dismissCallback);
                        if (canShowReward()) {
                            binding.actionReward.setEnabled(true);
                        }
                    }
                });

        binding.cookie1.setOnClickListener(v -> onTile1Clicked(v));
        binding.cookie2.setOnClickListener(v -> onTile2Clicked(v));
        binding.cookie3.setOnClickListener(v -> onTile3Clicked(v));
        binding.cookie4.setOnClickListener(v -> onTile4Clicked(v));
        binding.cookie5.setOnClickListener(v -> onTile5Clicked(v));
        binding.actionReward.setOnClickListener(v -> onRewardButtonClicked(v));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
