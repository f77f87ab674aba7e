/*
 * Starts loading an interstitial ad through the Yandex Mobile Ads SDK, using the unit id from the
 * string resources. The load result goes to ads.InterstitialLoadListener, created with the same
 * context.
 */
package app.settings;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import style_7.animateddigitalclock_7.R;

public abstract class InterstitialAdHelper {
    public static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(Context context) {
        // The previous ad is cleared first, so interstitialAd stays null from this call onward
        // until something assigns a newly loaded one.
        interstitialAd = null;
        final InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context);
        interstitialAdLoader.setAdLoadListener(new ads.InterstitialLoadListener(context));

        String adUnitId = context.getString(R.string.yandex_interstitial_id);
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(adUnitId).build();
        interstitialAdLoader.loadAd(adRequestConfiguration);
    }
}
