// Stand-in for Google Mobile Ads' RewardItem: the reward of a rewarded ad, which the app only hands on.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
