// Stand-in for the part Google Mobile Ads' full-screen ads share: loads at once, closes as soon as shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts the ad's life on the main thread: shown, then whatever happens during, then dismissed. */
    protected void showThen(Runnable whileShown) {
        MAIN.post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            whileShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
