// Stand-in for the StartApp SDK (not served here): no ad network is reached and no ad is ever received.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Always false in this stub, unlike the real one once loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
