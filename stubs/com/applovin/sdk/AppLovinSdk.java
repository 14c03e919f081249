// Stand-in for the AppLovin SDK (the served versions lack the interstitial calls that the app makes):
// no ad network is reached and no ad is ever ready.
package com.applovin.sdk;

import android.content.Context;

/**
 * initializeSdk does nothing here, unlike the real start-up.
 */
public class AppLovinSdk {
    /** Starts the SDK. */
    public static void initializeSdk(Context context) {
    }
}
