// Stand-in for the AdMob SDK (not served here): no ad network is reached and no ad is ever received.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends no request, unlike the real view.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
