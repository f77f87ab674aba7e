/*
 * Receives the result of an interstitial request and parks the ad in InterstitialAdHelper's static
 * field. PrefsUtil.onWallpaperApplied finds and shows it there, and each later load replaces the
 * earlier ad.
 */
package ads;

import android.content.Context;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.settings.InterstitialAdHelper;

/** Keeps a loaded interstitial until it is shown. */
public final class InterstitialLoadListener implements InterstitialAdLoadListener {
    public final Context context;

    public InterstitialLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        InterstitialAdHelper.interstitialAd = interstitialAd;
    }
}
