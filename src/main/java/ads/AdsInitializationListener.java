/*
 * Starts the interstitial chain. When the ads SDK reports that initialisation has finished, the
 * stored context is used to request the first interstitial through InterstitialAdHelper.
 */
package ads;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;

import app.settings.InterstitialAdHelper;

/** Once the ads are initialised, the first interstitial is loaded. */
public final class AdsInitializationListener implements InitializationListener {
    public final Context context;

    public AdsInitializationListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onInitializationCompleted() {
        InterstitialAdHelper.loadInterstitialAd(context);
    }
}
