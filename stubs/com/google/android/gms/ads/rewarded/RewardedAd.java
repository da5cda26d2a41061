// Stand-in for Google Mobile Ads' RewardedAd: always loads; when shown it reports its reward and closes.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new RewardedAd().loadInto(loadCallback);
    }

    protected void loadInto(RewardedAdLoadCallback loadCallback) {
        onMainThread(() -> loadCallback.onAdLoaded(this));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showThen(() -> listener.onUserEarnedReward(new RewardItem()));
    }
}
