// Stand-in for the ad SDK's interstitial load callback (see MobileAds in stubs/).
package com.yandex.mobile.ads.interstitial;

/**
 * No failure callback, unlike the SDK's onAdFailedToLoad.
 */
public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd interstitialAd);
}
