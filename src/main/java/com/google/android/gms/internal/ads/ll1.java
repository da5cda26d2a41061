/*
 * Extends bb1 with g and three one-argument methods, each returning ll1.
 */
package com.google.android.gms.internal.ads;

public interface ll1 extends bb1 {
    ml1 g();

    ll1 n(nh1 value);

    ll1 s(fb1 value);

    ll1 t(hf2 value);
}
