// Stand-in for Google Mobile Ads SDK (old API): com.google.android.gms.ads.reward.RewardItem.
// Never handed out: the stand-in ad service never rewards.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
