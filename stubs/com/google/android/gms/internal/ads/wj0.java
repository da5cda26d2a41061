// Stand-in for the Google Mobile Ads SDK-internal rewarded ad that loads itself (always successfully).
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class wj0 extends RewardedAd {
    public wj0(Context context, String adUnitId) {
    }

    public void e(Object adRequest, RewardedAdLoadCallback loadCallback) {
        loadInto(loadCallback);
    }
}
