// Stand-in for the ad SDK's entry point. It reaches no ad network: initialising completes at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public static boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
