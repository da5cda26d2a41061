// Stand-in for Google Mobile Ads' AdView (banner): the plain placeholder of BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, null);
    }
}
