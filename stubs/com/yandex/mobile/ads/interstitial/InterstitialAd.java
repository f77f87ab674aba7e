// Stand-in for the ad SDK's interstitial (see MobileAds in stubs/): showing it only records that
// it was shown.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public final class InterstitialAd {
    public final String adUnitId;
    public boolean shown;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show(Activity activity) {
        shown = true;
    }
}
