// Stand-in for the ads SDK's RewardItem (ads are not rebuilt here).
package com.google.android.gms.ads.reward;

/**
 * An empty class here, whereas the SDK's RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}
