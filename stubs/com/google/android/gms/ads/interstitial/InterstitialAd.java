// Stand-in for Google Mobile Ads' InterstitialAd: always loads; when shown it closes at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        InterstitialAd ad = new InterstitialAd();
        onMainThread(() -> loadCallback.onAdLoaded(ad));
    }

    public void show(Activity activity) {
        showThen(() -> { });
    }
}
