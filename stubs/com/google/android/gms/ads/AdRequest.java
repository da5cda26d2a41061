// Stand-in for Google Mobile Ads' AdRequest: a plain request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    /** SDK-internal (its obfuscated name): the request as the loader takes it; the app's RewardedAdLoadTask calls it. */
    public final Object a() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
