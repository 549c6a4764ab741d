// Stand-in for Google Mobile Ads SDK (old API, before 20.0.0): com.google.android.gms.ads.MobileAds.
// No ad service behind it: loads report no fill, nothing is ever shown or rewarded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode + " (stand-in: no ad service)");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
