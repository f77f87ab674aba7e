// Stand-in for the ad SDK's initialisation callback (see MobileAds in stubs/).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
