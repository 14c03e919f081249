// Stand-in for the StartApp SDK (not served here): no ad network is reached and no ad is ever received.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    /**
     * The argument is ignored in this stub.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
