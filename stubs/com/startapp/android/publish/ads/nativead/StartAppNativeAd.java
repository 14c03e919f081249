// Stand-in for the StartApp SDK (not served here): no ad network is reached and no ad is ever received.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /** Reports at once that no ad came. */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        // Fails at once, inside this call, where the real SDK answers later.
        listener.onFailedToReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
