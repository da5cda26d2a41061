// Stand-in for the part Google Mobile Ads' full-screen ads share: loads at once, closes as soon as shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    /** Runs later on the main thread, as the SDK's callbacks do. */
    protected static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts the ad's life on the main thread: shown, then whatever happens during, then dismissed. */
    protected void showThen(Runnable whileShown) {
        onMainThread(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            whileShown.run();
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
