// Stand-in for a Google Mobile Ads SDK-internal type that the app's copies of SDK internals name; empty.
package com.google.android.gms.internal.ads;

public interface hf2 {
}
