// Stand-in for a Google Mobile Ads SDK-internal type (a supplier of new objects) that l11 implements.
package com.google.android.gms.internal.ads;

public interface fc4 {
    Object b();
}
