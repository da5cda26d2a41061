// Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load (the stand-ins always load, so none is made).
package com.google.android.gms.ads;

public final class LoadAdError {
    private LoadAdError() {
    }
}
