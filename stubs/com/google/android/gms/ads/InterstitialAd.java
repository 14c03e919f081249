// Stand-in for the AdMob SDK (not served here): no ad network is reached and no ad is ever received.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false in this stub, unlike the real one after a successful loadAd.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
