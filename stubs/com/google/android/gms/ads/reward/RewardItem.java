// Stand-in for the Google Mobile Ads SDK (no ad service here): the reward a rewarded ad grants.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the SDK's declares getType and getAmount.
 */
public interface RewardItem {
}
