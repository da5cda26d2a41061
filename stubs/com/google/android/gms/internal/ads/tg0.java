// Stand-in for the Google Mobile Ads SDK-internal crash reporter: writes the reported exception to the log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class tg0 {
    private static final tg0 INSTANCE = new tg0();

    public static tg0 c(Context context) {
        return INSTANCE;
    }

    public void a(Throwable throwable, String tag) {
        Log.e("Ads", tag, throwable);
    }
}
