// Stand-in for the AppLovin SDK (the served versions lack the interstitial calls that the app makes):
// no ad network is reached and no ad is ever ready.
package com.applovin.adview;

import android.content.Context;

public class AppLovinInterstitialAd {
    /** Whether an interstitial is ready. */
    public static boolean isAdReadyToDisplay(Context context) {
        // Always false in this stub, unlike the real SDK once an interstitial has loaded.
        return false;
    }

    /** Shows the interstitial. */
    public static void show(Context context) {
    }
}
