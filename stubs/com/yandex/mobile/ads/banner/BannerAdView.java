// Stand-in for the ad SDK's banner view (see MobileAds in stubs/): an empty view that records its
// unit and whether it was asked to load.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class BannerAdView extends View {
    public String adUnitId;
    public boolean loaded;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only records the call; the SDK's banner fetches and shows an ad.
     */
    public void loadAd() {
        loaded = true;
    }
}
