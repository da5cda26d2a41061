package app.ads;

import android.content.Context;

import b2.f_2;

import com.google.android.gms.internal.ads.tg0;
import com.google.android.gms.internal.ads.wj0;

public final class RewardedAdLoadTask implements Runnable
{
    public final c_2 callback;
    public final Context context;
    public final f_2 adRequest;
    public final String adUnitId;

    public RewardedAdLoadTask(Context context, String adUnitId, f_2 adRequest, c_2 callback)
    {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        f_2 adRequest = this.adRequest;
        c_2 callback = this.callback;

        try{
            // An IllegalStateException from the load is passed to tg0.c(context).a with the tag
            // "RewardedAd.load", so run does not throw it.
            new wj0(context, adUnitId).e(adRequest.a(), callback);
        }catch(IllegalStateException e){
            tg0.c(context).a(e, "RewardedAd.load");
        }
    }
}
