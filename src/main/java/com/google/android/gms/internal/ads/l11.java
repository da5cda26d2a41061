/*
 * Returns a new ju instance on each call to b.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements fc4 {
    @Override
    public final Object b() {
        return new ju();
    }
}
