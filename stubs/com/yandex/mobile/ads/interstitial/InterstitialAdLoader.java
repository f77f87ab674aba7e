// Stand-in for the ad SDK's interstitial loader (see MobileAds in stubs/): every request loads
// a plain ad for its unit at once.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public final class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        listener.onAdLoaded(new InterstitialAd(configuration.adUnitId));
    }
}
