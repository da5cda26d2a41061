/*
 * Captures the four arguments of a rewarded ad load so that the load can run later through the
 * Runnable interface.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.ads.tg0;
import com.google.android.gms.internal.ads.wj0;

public final class RewardedAdLoadTask implements Runnable
{
    public final RewardedAdLoadCallback callback;
    public final Context context;
    public final AdRequest adRequest;
    public final String adUnitId;

    public RewardedAdLoadTask(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback)
    {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        try{
            // Only IllegalStateException is caught; it is passed, with the context and the label
            // "RewardedAd.load", to tg0, and any other exception reaches whoever calls run.
            new wj0(context, adUnitId).e(adRequest.a(), callback);
        }catch(IllegalStateException e){
            tg0.c(context).a(e, "RewardedAd.load");
        }
    }
}
